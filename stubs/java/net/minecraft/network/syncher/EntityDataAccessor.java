// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
