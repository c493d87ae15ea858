// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.common;

import net.minecraft.tags.TagKey;

public final class Tags {
    private Tags() {}

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<net.minecraft.world.level.block.Block> ORES = TagKey.of("forge:ores");
    }
}
