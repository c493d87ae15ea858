/*
 * Renders the farmer entity with a villager model baked from the renderer context and one fixed
 * skin texture.
 */
package com.teltanex.client;

import com.teltanex.farm.FarmerEntity;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class FarmerRenderer extends MobRenderer<FarmerEntity, VillagerModel<FarmerEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("teltanex", "textures/entity/farmer.png");

    public FarmerRenderer(EntityRendererProvider.Context ctx) {
        // 0.5F sets the shadow radius; the returned texture is the same for every farmer.
        super(ctx, new VillagerModel<>(ctx.m_174023_(ModelLayers.f_171210_)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(FarmerEntity entity) {
        return TEXTURE;
    }
}
