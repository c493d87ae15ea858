// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
