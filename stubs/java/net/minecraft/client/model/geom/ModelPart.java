// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.client.model.geom;

/** A baked model part; nothing is drawn here. */
public class ModelPart {
}
