/*
 * Defines the placeable cart block. It keeps a facing property that is set at placement and
 * carried through rotation and mirroring, creates a MinerCartBlockEntity, and gives it a ticker
 * only off the client side. Right-clicks go to that entity: a pickaxe or shovel in hand is
 * inserted, an empty hand while sneaking takes the tools out, and anything else prints a status
 * report. When the block is replaced by a different block, the stored tools drop into the world
 * before the block entity goes away.
 */
package com.teltanex.mine;

import com.teltanex.TeltanexMod;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The miner cart: holds the miners' pickaxe and shovel and hands its dig
 * plan to the miners bound to it. It only works at or below y=0.
 */
public class MinerCartBlock extends BaseEntityBlock {
    /**
     * Direction the cart points. The block entity reads the same property to orient the dig plan
     * and falls back to north when it is absent.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public MinerCartBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state points north; placement then overwrites it with the facing taken from
        // the placement context.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    /** Detected by item class. */
    static boolean isPickaxe(ItemStack stack) {
        // Any subclass of PickaxeItem passes; insertTool in the block entity uses the same test.
        return stack.m_41720_() instanceof PickaxeItem;
    }

    static boolean isShovel(ItemStack stack) {
        return stack.m_41720_() instanceof ShovelItem;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_().m_61124_(FACING, ctx.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Turns the mirror into a rotation for the current facing and applies it to the state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MinerCartBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client side. On the server, a ticker is returned only for the cart's
        // own block-entity type, and it forwards each tick to serverTick.
        return level.f_46443_ ? null
                : m_152132_(type, TeltanexMod.MINER_CART_BE.get(),
                        (l, p, s, be) -> MinerCartBlockEntity.serverTick(l, p, s, (MinerCartBlockEntity) be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS without acting; all state changes happen in the server-side
        // call.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Without a cart block entity at this position, the click passes on.
        if (!(level.m_7702_(pos) instanceof MinerCartBlockEntity be)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        // A tool in hand is always consumed here, whether or not it fit, so it never falls through
        // to the status report. insertTool fails when the matching slot is already filled.
        if (isPickaxe(held) || isShovel(held)) {
            if (be.insertTool(held)) {
                level.m_5594_(null, pos, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.8F, 1.0F);
                player.m_5661_(Component.m_237115_("teltanex.msg.cart_tool_in"), false);
            } else {
                player.m_5661_(Component.m_237115_("teltanex.msg.cart_tool_full"), false);
            }
            return InteractionResult.CONSUME;
        }
        // Tools leave the cart only with an empty hand while the player sneaks. Stacks the inventory
        // refuses drop one block above the cart's centre.
        if (held.m_41619_() && player.m_6144_()) {
            // ejectTools has already cleared both slots, so each returned stack must reach the
            // inventory or the ground.
            List<ItemStack> tools = be.ejectTools();
            for (ItemStack tool : tools) {
                if (!player.m_150109_().m_36054_(tool)) {
                    Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0,
                            pos.m_123343_() + 0.5, tool);
                }
            }
            player.m_5661_(Component.m_237115_(tools.isEmpty() ? "teltanex.msg.cart_tool_none"
                    : "teltanex.msg.cart_tool_out"), false);
            return InteractionResult.CONSUME;
        }
        // Status: bound miners + plan progress + what the cart still lacks.
        List<MinerEntity> miners = level.m_6443_(MinerEntity.class, new AABB(pos).m_82400_(96.0),
                m -> pos.equals(m.getWorkPos()));
        // The multiplication is done as a long before dividing, and an empty plan shows 0.
        // Example: 7 of 28 entries done gives 700 / 28 = 25. planTotal builds the plan on its
        // first use.
        int pct = be.planTotal() > 0 ? (int) (be.planDone() * 100L / be.planTotal()) : 0;
        // × marks an empty slot and ○ a filled one.
        String pick = be.pickaxe().m_41619_() ? "×" : "○";
        String shov = be.shovel().m_41619_() ? "×" : "○";
        player.m_5661_(Component.m_237110_("teltanex.msg.cart_status", miners.size(), pick, shov, pct), false);
        // The too-high warning is added after the status, which is still shown.
        if (!be.atMiningDepth()) {
            player.m_5661_(Component.m_237115_("teltanex.msg.cart_too_high"), false);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Runs only when the block becomes a different block, not on a state change of the cart
        // itself. Tools are ejected before super because the base class then removes the block
        // entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof MinerCartBlockEntity be) {
            for (ItemStack tool : be.ejectTools()) {
                Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, tool);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }
}
