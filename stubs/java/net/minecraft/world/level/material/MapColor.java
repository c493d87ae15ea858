// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283825_ = new MapColor(0x8F7748);
    public static final MapColor f_283906_ = new MapColor(0xA7A7A7);

    public final int col;

    public MapColor(int col) { this.col = col; }
}
