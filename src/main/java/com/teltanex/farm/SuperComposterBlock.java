/*
 * Places a SuperComposterBlockEntity in every block of this type and ticks it only on the server,
 * through the entity's static serverTick. A FarmerEntity stays bound only while its composter
 * position, once loaded, still holds that entity.
 */
package com.teltanex.farm;

import com.teltanex.TeltanexMod;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Super Composter: the farm's anchor. Farmers bound to it work the
 * farmland, crops and chests around it.
 */
public class SuperComposterBlock extends BaseEntityBlock {

    public SuperComposterBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders as invisible by default, so the block model shows only because
        // of this override.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SuperComposterBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Client levels get no ticker. The helper returns a ticker only when the requested type
        // equals the registered composter type, which makes the cast safe.
        return level.f_46443_ ? null
                : m_152132_(type, TeltanexMod.SUPER_COMPOSTER_BE.get(),
                        (l, p, s, be) -> SuperComposterBlockEntity.serverTick(l, p, s, (SuperComposterBlockEntity) be));
    }
}
