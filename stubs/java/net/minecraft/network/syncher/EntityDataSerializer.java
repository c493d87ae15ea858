// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}
