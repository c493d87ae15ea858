/*
 * Every hundred server ticks, binds each farmer within sixteen blocks that has no work position to
 * this block's position, so several composters never take a farmer already bound elsewhere.
 */
package com.teltanex.farm;

import com.teltanex.TeltanexMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The farm's command block: claims idle farmers nearby. The farmers find the
 * work around it themselves.
 */
public class SuperComposterBlockEntity extends BlockEntity {
    private static final int CLAIM_INTERVAL = 100;
    private static final int CLAIM_RADIUS = 16;

    private int claimTimer;

    public SuperComposterBlockEntity(BlockPos pos, BlockState state) {
        super(TeltanexMod.SUPER_COMPOSTER_BE.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, SuperComposterBlockEntity be) {
        // Pre-increment makes the claim run on the hundredth call: the counter goes 1 to 100, then
        // resets.
        if (++be.claimTimer < CLAIM_INTERVAL) {
            return;
        }
        be.claimTimer = 0;
        // The cast needs this tick to run only on the server side.
        for (FarmerEntity farmer : ((ServerLevel) level).m_6443_(FarmerEntity.class,
                new AABB(pos).m_82400_(CLAIM_RADIUS),
                f -> f.getWorkPos() == null)) {
            farmer.bindTo(pos);
        }
    }
}
