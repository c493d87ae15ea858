// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity;

public enum MobSpawnType { NATURAL, SPAWN_EGG, COMMAND, EVENT }
