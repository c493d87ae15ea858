// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block m_40614_() { return block; }

    @Override
    public String m_5524_() { return block.getDescriptionId(); }

    /** Puts the block where the player clicked, as the block wants to be placed. */
    public InteractionResult place(BlockPlaceContext ctx) {
        BlockState state = block.m_5573_(ctx);
        if (state == null || !ctx.getLevel().m_7731_(ctx.getClickedPos(), state, 11)) return InteractionResult.FAIL;
        if (!ctx.getPlayer().m_150110_().f_35937_) ctx.getItemInHand().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
