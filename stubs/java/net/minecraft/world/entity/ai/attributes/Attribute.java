// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String descriptionId, double defaultValue) {
}
