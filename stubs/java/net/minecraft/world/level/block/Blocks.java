// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/** Vanilla blocks the mod names; all come from the stand-in's data file (standin.Vanilla). */
public final class Blocks {
    private Blocks() {}

    public static final Block f_50016_ = get("air");
    public static final Block f_50034_ = get("grass");
    public static final Block f_50087_ = get("chest");
    public static final Block f_50125_ = get("snow");
    public static final Block f_50325_ = get("trapped_chest");
    public static final Block f_50618_ = get("barrel");
    public static final Block f_271445_ = get("pink_petals");
    public static final Block f_50093_ = get("farmland");

    private static Block get(String id) { return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)); }
}
