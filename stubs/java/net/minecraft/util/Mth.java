// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static int m_14045_(int v, int min, int max) { return Math.max(min, Math.min(max, v)); }
}
