// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.sounds;

public enum SoundSource { MASTER, BLOCKS, NEUTRAL, PLAYERS }
