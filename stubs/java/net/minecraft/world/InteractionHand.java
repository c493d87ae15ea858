// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
