// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    /**
     * Keys here hold no registry, unlike Minecraft's, which also name the block registry.
     */
    public static final TagKey<Block> f_13035_ = TagKey.of("leaves");
    public static final TagKey<Block> f_13041_ = TagKey.of("flowers");
    public static final TagKey<Block> f_13106_ = TagKey.of("logs");
    public static final TagKey<Block> f_215838_ = TagKey.of("wool_carpets");
    public static final TagKey<Block> f_278394_ = TagKey.of("replaceable");
    public static final TagKey<Block> f_144283_ = TagKey.of("mineable/shovel");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.of("mineable/pickaxe");
}
