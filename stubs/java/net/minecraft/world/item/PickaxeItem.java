// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class PickaxeItem extends Item {
    public PickaxeItem(Item.Properties properties) { super(properties); }

    @Override
    public boolean isCorrectToolForDrops(BlockState state) { return state.m_204336_(BlockTags.MINEABLE_WITH_PICKAXE); }
}
