// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        public ModelPart m_174023_(ModelLayerLocation layer) { return new ModelPart(); }
    }
}
