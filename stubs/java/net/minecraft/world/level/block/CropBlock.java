// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A crop with age 0..7; its drops list is produce then seed. */
public class CropBlock extends Block {
    public CropBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.AGE_7);
    }

    public int getMaxAge() { return 7; }

    public boolean m_52307_(BlockState state) { return state.m_61143_(BlockStateProperties.AGE_7) >= getMaxAge(); }

    /** A mature crop drops its produce and a seed, a young one its seed. */
    @Override
    protected List<ItemStack> getDrops(BlockState state, ItemStack tool) {
        List<String> ids = properties.drops();
        return stacks(m_52307_(state) ? ids : ids.subList(1, 2));
    }
}
