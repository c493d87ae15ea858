// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class ShovelItem extends Item {
    public ShovelItem(Item.Properties properties) { super(properties); }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) { return state.m_204336_(BlockTags.f_144283_); }
}
