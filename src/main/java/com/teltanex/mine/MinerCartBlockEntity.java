/*
 * Server-side state of one mining cart: two tool slots, a dig plan rebuilt from the cart's
 * position, facing and saved sizes, a cursor into that plan, and a queue of ores found next to
 * broken blocks. Every 100 ticks, if the cart is at or below y=0, it binds unbound miners within
 * 16 blocks. currentTarget hands out the next block, taking the ore queue first. onDug records a
 * break by advancing the queue or the cursor and scanning for new ores. canWork combines depth,
 * tools and remaining work.
 */
package com.teltanex.mine;

import com.teltanex.TeltanexConfig;
import com.teltanex.TeltanexMod;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.Tags;

/**
 * The mining layer's command block: holds the miners' two tools, owns the
 * planned dig list and the opportunistic ore queue, and brokers both out to
 * idle miners in its area.
 */
public class MinerCartBlockEntity extends BlockEntity {
    private static final int CLAIM_INTERVAL = 100;
    /**
     * Half-width of the box searched for unbound miners.
     */
    private static final int CLAIM_RADIUS = 16;
    /** Found-ore queue cap. */
    private static final int ORE_QUEUE_CAP = 32;

    private ItemStack pickaxe = ItemStack.f_41583_;
    private ItemStack shovel = ItemStack.f_41583_;

    /**
     * Index of the next unfinished plan entry. It may run past the end of the plan, which is why
     * planDone clamps it.
     */
    private int digIndex;
    /**
     * Tunnel and branch lengths the plan is built from; -1 means not chosen yet. They are saved so
     * that a reload rebuilds the same plan even if the config values have changed.
     */
    private int planLength = -1;
    private int planBranch = -1;
    /**
     * Built lazily by ensurePlan and never saved, so it is null until first use and after every
     * load.
     */
    private List<MinePlan.Entry> plan;
    private final Deque<BlockPos> oreQueue = new ArrayDeque<>();
    /**
     * Every position ever queued by this instance, so each ore is queued at most once. It only
     * grows and is not saved, so after a load an ore can be queued again.
     */
    private final Set<BlockPos> oreSeen = new HashSet<>();
    private int claimTimer;

    public MinerCartBlockEntity(BlockPos pos, BlockState state) {
        super(TeltanexMod.MINER_CART_BE.get(), pos, state);
    }

    /**
     * Returns the stored stack itself; code that changes it in place must call toolsChanged so the
     * change is saved.
     */
    public ItemStack pickaxe() {
        return pickaxe;
    }

    public ItemStack shovel() {
        return shovel;
    }

    /** Whether the cart sits at or below y=0. */
    public boolean atMiningDepth() {
        return f_58858_.m_123342_() <= 0;
    }

    public boolean hasTools() {
        return !pickaxe.m_41619_() && !shovel.m_41619_();
    }

    /**
     * Splits one item off the held stack, so the player's stack shrinks by one. A tool goes only
     * into its own empty slot; otherwise nothing changes and the method returns false.
     */
    public boolean insertTool(ItemStack held) {
        if (MinerCartBlock.isPickaxe(held) && pickaxe.m_41619_()) {
            pickaxe = held.m_41620_(1);
        } else if (MinerCartBlock.isShovel(held) && shovel.m_41619_()) {
            shovel = held.m_41620_(1);
        } else {
            return false;
        }
        m_6596_();
        return true;
    }

    /** Empties the cart and returns the tools it held. */
    public List<ItemStack> ejectTools() {
        List<ItemStack> out = new ArrayList<>();
        if (!pickaxe.m_41619_()) {
            out.add(pickaxe);
        }
        if (!shovel.m_41619_()) {
            out.add(shovel);
        }
        pickaxe = ItemStack.f_41583_;
        shovel = ItemStack.f_41583_;
        m_6596_();
        return out;
    }

    /** Marks the cart dirty after its tools changed. */
    public void toolsChanged() {
        m_6596_();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, MinerCartBlockEntity be) {
        // The counter advances every tick and acts only on the 100th. It resets even when the cart
        // is too high, so the depth check repeats every 100 ticks.
        if (++be.claimTimer < CLAIM_INTERVAL) {
            return;
        }
        be.claimTimer = 0;
        if (!be.atMiningDepth()) {
            return;
        }
        // Only miners with no work position are bound, so miners already bound to any cart are
        // left alone.
        for (MinerEntity miner : ((ServerLevel) level).m_6443_(MinerEntity.class,
                new AABB(pos).m_82400_(CLAIM_RADIUS),
                m -> m.getWorkPos() == null)) {
            miner.bindTo(pos);
        }
    }

    // ---- the plan ----

    private void ensurePlan() {
        if (plan != null) {
            return;
        }
        // Config values are read only while no length is stored. Marking the entity dirty gets
        // them saved so they stay fixed afterwards.
        if (planLength <= 0) {
            planLength = TeltanexConfig.MINE_LENGTH.get();
            planBranch = TeltanexConfig.MINE_BRANCH_LENGTH.get();
            m_6596_();
        }
        Direction facing = m_58900_().m_61138_(BlockStateProperties.f_61374_)
                ? m_58900_().m_61143_(BlockStateProperties.f_61374_) : Direction.NORTH;
        plan = MinePlan.generate(f_58858_, facing, planLength, planBranch);
    }

    public int planTotal() {
        ensurePlan();
        return plan.size();
    }

    public int planDone() {
        ensurePlan();
        return Math.min(digIndex, plan.size());
    }

    public boolean planFinished() {
        ensurePlan();
        // Queued ores keep work going after the last plan entry.
        return digIndex >= plan.size() && oreQueue.isEmpty();
    }

    /**
     * The next block to clear. Ores queued from recent breaks jump the plan.
     * Fluid in or next to the target: the whole segment is skipped.
     */
    public BlockPos currentTarget(ServerLevel level) {
        ensurePlan();
        // Each queued ore is rechecked at the head of the queue and dropped if its chunk is
        // unloaded, it is no longer in the ores tag, or fluid touches it. A returned ore stays
        // queued until onDug removes it.
        while (!oreQueue.isEmpty()) {
            BlockPos ore = oreQueue.peek();
            if (level.m_46749_(ore) && level.m_8055_(ore).m_204336_(Tags.Blocks.ORES)
                    && !fluidAdjacent(level, ore)) {
                return ore;
            }
            oreQueue.poll();
        }
        while (digIndex < plan.size()) {
            MinePlan.Entry entry = plan.get(digIndex);
            if (!level.m_46749_(entry.pos())) {
                return null; // unloaded chunk — wait, don't skip ahead of a gap
            }
            BlockState state = level.m_8055_(entry.pos());
            if (state.m_60795_()) {
                digIndex++; // already air
                continue;
            }
            // Only a block with no fluid of its own and none on any loaded side is dug; otherwise
            // the rest of its segment is skipped. Main-tunnel columns share segment 0, so fluid
            // there skips only up to the next branch entry.
            if (state.m_60819_().m_76178_() && !fluidAdjacent(level, entry.pos())) {
                if (state.m_155947_() || state.m_60800_(level, entry.pos()) < 0.0F) {
                    digIndex++; // block entity or unbreakable — never stall on it
                    continue;
                }
                return entry.pos();
            }
            skipSegment(entry.segment());
        }
        // Null means either waiting on an unloaded chunk or nothing left to dig; planFinished
        // tells the two apart.
        return null;
    }

    /** Called by a miner after a block broke: queues neighbouring ores. */
    public void onDug(ServerLevel level, BlockPos pos) {
        ensurePlan();
        // A break counts as progress only if it matches the head of the ore queue or, failing
        // that, the current plan entry. Any other break advances nothing but still triggers the
        // ore scan.
        if (!oreQueue.isEmpty() && pos.equals(oreQueue.peek())) {
            oreQueue.poll();
        } else if (digIndex < plan.size() && pos.equals(plan.get(digIndex).pos())) {
            digIndex++;
        }
        for (Direction dir : Direction.values()) {
            BlockPos adj = pos.m_121945_(dir);
            // Example: with 31 ores queued and two new ones adjacent, the first is added and the
            // second is refused without being marked seen, so a later break can still queue it.
            if (oreQueue.size() < ORE_QUEUE_CAP && !oreSeen.contains(adj)
                    && level.m_46749_(adj) && level.m_8055_(adj).m_204336_(Tags.Blocks.ORES)) {
                oreQueue.add(adj);
                oreSeen.add(adj);
            }
        }
        m_6596_();
    }

    private void skipSegment(int segment) {
        // Advances only over consecutive entries with this segment number, so one call covers one
        // branch or one run of main-tunnel columns.
        while (digIndex < plan.size() && plan.get(digIndex).segment() == segment) {
            digIndex++;
        }
        m_6596_();
    }

    private static boolean fluidAdjacent(ServerLevel level, BlockPos pos) {
        for (Direction dir : Direction.values()) {
            BlockPos adj = pos.m_121945_(dir);
            // Neighbours in unloaded chunks count as dry.
            if (level.m_46749_(adj) && !level.m_8055_(adj).m_60819_().m_76178_()) {
                return true;
            }
        }
        return false;
    }

    /** Whether miners may work here: deep enough, tools in, plan not spent. */
    public boolean canWork() {
        return atMiningDepth() && hasTools() && !planFinished();
    }

    // ---- persistence ----

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Empty tool slots are left out of the tag; loading treats a missing key as an empty slot.
        if (!pickaxe.m_41619_()) {
            tag.m_128365_("CartPick", pickaxe.m_41739_(new CompoundTag()));
        }
        if (!shovel.m_41619_()) {
            tag.m_128365_("CartShovel", shovel.m_41739_(new CompoundTag()));
        }
        // Only the cursor and the plan sizes are written. The plan is rebuilt from them, and the
        // ore queue starts empty after a load.
        tag.m_128405_("DigIndex", digIndex);
        tag.m_128405_("PlanLength", planLength);
        tag.m_128405_("PlanBranch", planBranch);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        pickaxe = tag.m_128441_("CartPick") ? ItemStack.m_41712_(tag.m_128469_("CartPick")) : ItemStack.f_41583_;
        shovel = tag.m_128441_("CartShovel") ? ItemStack.m_41712_(tag.m_128469_("CartShovel")) : ItemStack.f_41583_;
        // A missing DigIndex reads as 0, which restarts the plan from its first entry.
        digIndex = tag.m_128451_("DigIndex");
        // -1 when absent, so ensurePlan takes the config values.
        planLength = tag.m_128441_("PlanLength") ? tag.m_128451_("PlanLength") : -1;
        planBranch = tag.m_128441_("PlanBranch") ? tag.m_128451_("PlanBranch") : -1;
        plan = null; // regenerated lazily and deterministically from these params
    }
}
