/*
 * Renders the carpenter entity with a villager model and one fixed skin, returned for every
 * carpenter regardless of its state.
 */
package com.teltanex.client;

import com.teltanex.CarpenterEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/** 木匠实体渲染——沿用村民的模型，配自己的皮肤。 */
public class CarpenterRenderer extends MobRenderer<CarpenterEntity, VillagerModel<CarpenterEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("teltanex", "textures/entity/carpenter.png");

    public CarpenterRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from the context's layer; 0.5F is the shadow radius MobRenderer draws
        // beneath the mob.
        super(ctx, new VillagerModel<>(ctx.m_174023_(ModelLayers.f_171210_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(CarpenterEntity entity) {
        return TEXTURE;
    }
}
