// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.network;

public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
