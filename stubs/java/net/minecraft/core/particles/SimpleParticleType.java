// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.core.particles;

public record SimpleParticleType(String name) {
}
