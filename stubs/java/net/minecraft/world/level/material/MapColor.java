// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283906_ = new MapColor();
}
