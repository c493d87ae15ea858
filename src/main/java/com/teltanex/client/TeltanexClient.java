/*
 * Registers renderers for the carpenter, farmer and miner entity types on the client-only mod
 * event bus. Each registered type is paired with a renderer constructor that Forge invokes with a
 * rendering context when renderers are built.
 */
package com.teltanex.client;

import com.teltanex.TeltanexMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端初始化：只注册实体渲染器。
 * 菜单由客户端包直接打开（见 TeltanexClientPackets）。
 */
@Mod.EventBusSubscriber(modid = "teltanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TeltanexClient {

    private TeltanexClient() {}

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(TeltanexMod.CARPENTER.get(), CarpenterRenderer::new);
        event.registerEntityRenderer(TeltanexMod.FARMER.get(), FarmerRenderer::new);
        event.registerEntityRenderer(TeltanexMod.MINER.get(), MinerRenderer::new);
    }
}
