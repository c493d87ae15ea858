// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
