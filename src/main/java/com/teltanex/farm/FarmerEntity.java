package com.teltanex.farm;

import com.teltanex.TeltanexConfig;
import com.teltanex.mine.MinerEntity;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The farmer: a worker that binds to a Super Composter, harvests ripe crops
 * around it, replants the farmland with seeds from its bag or a chest and
 * carries the harvest to chests near the composter.
 */
public class FarmerEntity extends PathfinderMob {

    private static final int T_NONE = 0;
    private static final int T_HARVEST = 1;
    private static final int T_PLANT = 2;
    private static final int T_FETCH = 3;
    private static final int T_DEPOSIT = 4;

    private BlockPos workPos;
    private BlockPos homePos;
    /**
     * 36 slots; bagFull and bagTotal scan all of them.
     */
    private final SimpleContainer bag = new SimpleContainer(36);

    private int task = T_NONE;
    private BlockPos target;
    private int actionCooldown;
    private int waitTicks;
    private int scanWait;

    public FarmerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        m_21553_(false);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.5);
    }

    @Override
    protected void m_8099_() {
        if (m_21573_() instanceof GroundPathNavigation nav) {
            nav.m_26477_(true);
            nav.m_148214_(true);
        }
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        // Idle goals run only without a task, so they never pull the farmer off a walk to a target.
        f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0f) {
            @Override public boolean m_8036_() { return task == T_NONE && super.m_8036_(); }
        });
        WaterAvoidingRandomStrollGoal stroll = new WaterAvoidingRandomStrollGoal(this, 0.45) {
            @Override public boolean m_8036_() { return task == T_NONE && super.m_8036_(); }
        };
        stroll.m_25746_(240);
        f_21345_.m_25352_(4, stroll);
        f_21345_.m_25352_(5, new RandomLookAroundGoal(this) {
            @Override public boolean m_8036_() { return task == T_NONE && super.m_8036_(); }
        });
    }

    // ---------------- binding ----------------

    public BlockPos getWorkPos() { return workPos; }

    /** Binds the farmer to the composter at the given position and makes it home. */
    public void bindTo(BlockPos composterPos) {
        this.workPos = composterPos;
        setHome(composterPos);
        say("teltanex.msg.farmer_bound");
        playVoice(SoundEvents.f_12509_);
        ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123748_,
                m_20185_(), m_20186_() + 1.0, m_20189_(), 12, 0.6, 0.6, 0.6, 0.02);
    }

    private void unbind() {
        workPos = null;
        task = T_NONE;
        say("teltanex.msg.farmer_lost");
        playVoice(SoundEvents.f_12507_);
    }

    private void setHome(BlockPos pos) {
        homePos = pos;
        m_21446_(pos, 4);
    }

    @Override
    public boolean m_6785_(double distance) { return false; }

    /** Right-click reports the farmer's binding and bag contents to nearby players. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
        // The client side only reports success; messages are sent from the server.
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (workPos == null) {
            say("teltanex.msg.farmer_status_unbound");
        } else {
            say("teltanex.msg.farmer_status_bound",
                    workPos.m_123341_(), workPos.m_123342_(), workPos.m_123343_(), bagTotal());
        }
        return InteractionResult.CONSUME;
    }

    // ---------------- the brain ----------------

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // A farmer with no saved home takes its first position as home.
        if (homePos == null) setHome(m_20183_());
        if (workPos == null) return;
        // An unloaded composter chunk only pauses the farmer; unbinding needs a loaded position
        // that holds no composter.
        if (!m_9236_().m_46749_(workPos)) return;

        BlockEntity be = m_9236_().m_7702_(workPos);
        if (!(be instanceof SuperComposterBlockEntity)) { unbind(); return; }

        // While cooling down nothing runs, not even idling by the composter.
        if (actionCooldown > 0) { actionCooldown--; return; }

        if (task == T_NONE) chooseTask();
        if (task == T_NONE) { idleByComposter(); return; }

        if (!travelTo(target)) return;
        performTask();
    }

    private void chooseTask() {
        // The farm box is large, so a farmer that found nothing to do sweeps it again only after
        // one action interval.
        if (scanWait > 0) { scanWait--; return; }
        // A full bag goes to a chest first; without a chest the farmer works on and drops what
        // does not fit.
        BlockPos chest = bagFull() && hasHarvest() ? findNearest(this::isChest) : null;
        if (chest != null) { setTask(T_DEPOSIT, chest); return; }
        BlockPos crop = findNearest(this::isRipeCrop);
        if (crop != null) { setTask(T_HARVEST, crop); return; }
        BlockPos soil = findNearest(this::isFreeFarmland);
        if (soil != null) {
            // The target is the air above the farmland, where the crop goes.
            if (seedSlot(bag) >= 0) { setTask(T_PLANT, soil.m_7494_()); return; }
            // No seed in the bag: fetch some; with none in any chest the farmland stays empty.
            BlockPos store = findNearest(this::holdsSeeds);
            if (store != null) { setTask(T_FETCH, store); return; }
        }
        // With nothing else to do, leftover harvest is still taken to a chest before waiting.
        chest = hasHarvest() ? findNearest(this::isChest) : null;
        if (chest != null) { setTask(T_DEPOSIT, chest); return; }
        scanWait = TeltanexConfig.FARM_ACTION_TICKS.get();
    }

    private void setTask(int t, BlockPos pos) {
        task = t;
        target = pos;
        waitTicks = 0;
        m_21573_().m_26573_();
    }

    private void performTask() {
        m_21563_().m_24946_(target.m_123341_() + 0.5, target.m_123342_() + 0.5, target.m_123343_() + 0.5);
        if (task == T_HARVEST) doHarvest();
        else if (task == T_PLANT) doPlant();
        else if (task == T_FETCH) doFetch();
        else if (task == T_DEPOSIT) doDeposit();
        // Exactly one action per task, whatever its outcome; the next task is chosen after the
        // cooldown.
        task = T_NONE;
        target = null;
        actionCooldown = TeltanexConfig.FARM_ACTION_TICKS.get();
    }

    private void doHarvest() {
        ServerLevel sl = (ServerLevel) m_9236_();
        BlockState state = sl.m_8055_(target);
        // Someone else may have broken or trampled it on the way.
        if (!isRipeCrop(target)) return;

        List<ItemStack> drops = Block.m_49874_(state, sl, target, sl.m_7702_(target), this, ItemStack.f_41583_);
        sl.m_46796_(2001, target, Block.m_49956_(state));
        sl.m_7731_(target, Blocks.f_50016_.m_49966_(), 3);

        for (ItemStack drop : drops) {
            ItemStack rest = bag.m_19173_(drop);
            // Drops that do not fit fall to the ground.
            if (!rest.m_41619_()) m_19983_(rest);
        }
        m_6674_(InteractionHand.MAIN_HAND);
    }

    private void doPlant() {
        int slot = seedSlot(bag);
        // The farmland may have been planted or covered meanwhile.
        if (slot < 0 || !isFreeFarmland(target.m_7495_())) return;
        ItemStack seed = bag.m_8020_(slot);
        // Age 0 is the crop block's default state.
        m_9236_().m_7731_(target, ((BlockItem) seed.m_41720_()).m_40614_().m_49966_(), 3);
        seed.m_41774_(1);
        m_6674_(InteractionHand.MAIN_HAND);
    }

    private void doFetch() {
        Container chest = containerAt(target);
        if (chest == null) return;
        int slot = seedSlot(chest);
        if (slot < 0) return;
        // One seed stack is taken; what the bag cannot hold stays in the chest.
        chest.m_6836_(slot, bag.m_19173_(chest.m_8020_(slot)));
        chest.m_6596_();
        m_9236_().m_5594_(null, target, SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.6f, 0.8f);
        m_6674_(InteractionHand.MAIN_HAND);
    }

    private void doDeposit() {
        Container chest = containerAt(target);
        if (chest == null) return;
        boolean any = false;
        for (int i = 0; i < bag.m_6643_(); i++) {
            ItemStack st = bag.m_8020_(i);
            // Seeds stay in the bag for planting.
            if (st.m_41619_() || isSeed(st)) continue;
            // The bag slot is overwritten with what did not fit, so the copy keeps the original
            // count for the comparison.
            ItemStack rest = MinerEntity.insertInto(chest, st.m_41777_());
            any |= rest.m_41613_() < st.m_41613_();
            bag.m_6836_(i, rest);
        }
        if (any) {
            chest.m_6596_();
            m_9236_().m_5594_(null, target, SoundEvents.f_12019_, SoundSource.NEUTRAL, 0.6f, 0.8f);
        }
        m_6674_(InteractionHand.MAIN_HAND);
    }

    /** A seed is a block item that places a crop. */
    private static boolean isSeed(ItemStack stack) {
        return stack.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof CropBlock;
    }

    private static int seedSlot(Container c) {
        for (int i = 0; i < c.m_6643_(); i++) if (isSeed(c.m_8020_(i))) return i;
        return -1;
    }

    private boolean hasHarvest() {
        for (int i = 0; i < bag.m_6643_(); i++) {
            ItemStack st = bag.m_8020_(i);
            if (!st.m_41619_() && !isSeed(st)) return true;
        }
        return false;
    }

    private boolean bagFull() {
        // Full means no empty slot left, even if some stacks could still grow.
        for (int i = 0; i < bag.m_6643_(); i++) if (bag.m_8020_(i).m_41619_()) return false;
        return true;
    }

    private int bagTotal() {
        int n = 0;
        for (int i = 0; i < bag.m_6643_(); i++) n += bag.m_8020_(i).m_41613_();
        return n;
    }

    private Container containerAt(BlockPos pos) {
        if (!m_9236_().m_46749_(pos)) return null;
        BlockEntity be = m_9236_().m_7702_(pos);
        return (be instanceof ChestBlockEntity || be instanceof BarrelBlockEntity) ? (Container) be : null;
    }

    private boolean isRipeCrop(BlockPos pos) {
        BlockState s = m_9236_().m_8055_(pos);
        return s.m_60734_() instanceof CropBlock crop && crop.m_52307_(s);
    }

    private boolean isFreeFarmland(BlockPos pos) {
        return m_9236_().m_8055_(pos).m_60713_(Blocks.f_50093_) && m_9236_().m_8055_(pos.m_7494_()).m_60795_();
    }

    private boolean isChest(BlockPos pos) {
        BlockState s = m_9236_().m_8055_(pos);
        return s.m_60713_(Blocks.f_50087_) || s.m_60713_(Blocks.f_50325_) || s.m_60713_(Blocks.f_50618_);
    }

    private boolean holdsSeeds(BlockPos pos) {
        Container c = isChest(pos) ? containerAt(pos) : null;
        return c != null && seedSlot(c) >= 0;
    }

    private BlockPos findNearest(Predicate<BlockPos> test) {
        int r = TeltanexConfig.FARM_RADIUS.get();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // Searches the farmRadius box, 4 blocks up and down, around the composter, but ranks hits
        // by distance from the farmer.
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    p.m_122178_(workPos.m_123341_() + dx, workPos.m_123342_() + dy, workPos.m_123343_() + dz);
                    if (!m_9236_().m_46749_(p) || !test.test(p)) continue;
                    double d = m_20275_(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5);
                    // best keeps an immutable copy, not p itself, which the loop keeps
                    // overwriting.
                    if (d < bestD) { bestD = d; best = p.m_7949_(); }
                }
            }
        }
        return best;
    }

    // ---------------- movement ----------------

    /** No task: stay within reach of the composter, warping if walking fails. */
    private void idleByComposter() {
        if (workPos == null) return;
        double dsq = m_20275_(workPos.m_123341_() + 0.5, workPos.m_123342_() + 0.5, workPos.m_123343_() + 0.5);
        if (dsq <= 16) return;
        waitTicks++;
        if (dsq > 24 * 24 || waitTicks >= 80 || (waitTicks > 10 && m_21573_().m_26571_())) {
            waitTicks = 0;
            warpNear(workPos);
            return;
        }
        if (m_21573_().m_26571_()) {
            m_21573_().m_26519_(workPos.m_123341_() + 0.5, workPos.m_123342_(), workPos.m_123343_() + 0.5, 1.0);
        }
    }

    /** Walk within ~2.7 blocks of target, warping if pathing gives up. */
    private boolean travelTo(BlockPos pos) {
        double dsq = m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
        if (dsq <= 7.5) { waitTicks = 0; return true; }
        waitTicks++;
        if (dsq > 24 * 24 || waitTicks >= 80 || (waitTicks > 10 && m_21573_().m_26571_())) {
            waitTicks = 0;
            // If no stand spot exists the task is dropped and chosen again on the next tick.
            if (!warpNear(pos)) { task = T_NONE; target = null; return false; }
            return m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 7.5;
        }
        if (m_21573_().m_26571_()) {
            m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.0);
        }
        return false;
    }

    private BlockPos findStandSpot(BlockPos around) {
        // Rings are square shells; the first ring with any candidate wins.
        for (int ring = 1; ring <= 4; ring++) {
            BlockPos best = null;
            double bestD = Double.MAX_VALUE;
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                    for (int dy = 2; dy >= -4; dy--) {
                        BlockPos feet = around.m_7918_(dx, dy, dz);
                        // Never stand in the target block or on the block directly under it.
                        if (feet.equals(around) || feet.equals(around.m_7495_())) continue;
                        if (!m_9236_().m_8055_(feet).m_60795_()) continue;
                        if (!m_9236_().m_8055_(feet.m_7494_()).m_60795_()) continue;
                        BlockPos below = feet.m_7495_();
                        if (m_9236_().m_8055_(below).m_60812_(m_9236_(), below).m_83281_()) continue;
                        // Higher spots win over lower ones at equal distance.
                        double d = feet.m_123331_(around) + (2 - dy);
                        if (d < bestD) { bestD = d; best = feet.m_7949_(); }
                    }
                }
            }
            if (best != null) return best;
        }
        return null;
    }

    private boolean warpNear(BlockPos pos) {
        BlockPos spot = findStandSpot(pos);
        if (spot == null) return false;
        ServerLevel sl = (ServerLevel) m_9236_();
        sl.m_8767_(ParticleTypes.f_123760_, m_20185_(), m_20186_() + 1.0, m_20189_(), 12, 0.3, 0.6, 0.3, 0.05);
        m_21573_().m_26573_();
        m_6021_(spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5);
        sl.m_8767_(ParticleTypes.f_123760_, spot.m_123341_() + 0.5, spot.m_123342_() + 1.0, spot.m_123343_() + 0.5,
                12, 0.3, 0.6, 0.3, 0.05);
        m_9236_().m_5594_(null, spot, SoundEvents.f_11757_, SoundSource.NEUTRAL, 0.5f, 1.2f);
        return true;
    }

    // ---------------- presentation ----------------

    private void say(String key, Object... args) {
        Component msg = Component.m_237110_(key, args);
        for (ServerPlayer p : ((ServerLevel) m_9236_()).m_6907_()) {
            // Only players within 48 blocks (squared 2304) get the message.
            if (p.m_20280_(this) < 48 * 48.0) p.m_5661_(msg, false);
        }
    }

    private void playVoice(SoundEvent sound) {
        m_9236_().m_5594_(null, m_20183_(), sound, SoundSource.NEUTRAL, 1.0f, m_6100_());
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12503_; }
    @Override protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12506_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12505_; }

    @Override
    public void m_6667_(DamageSource source) {
        if (!m_9236_().f_46443_) {
            // Each slot is cleared after its stack is dropped, so the bag holds nothing
            // afterwards.
            for (int i = 0; i < bag.m_6643_(); i++) {
                if (!bag.m_8020_(i).m_41619_()) m_19983_(bag.m_8020_(i));
                bag.m_6836_(i, ItemStack.f_41583_);
            }
        }
        super.m_6667_(source);
    }

    // ---------------- persistence ----------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Keys here must match those read in m_7378_.
        if (workPos != null) tag.m_128356_("FarmWork", workPos.m_121878_());
        if (homePos != null) tag.m_128356_("FarmHome", homePos.m_121878_());
        tag.m_128365_("FarmBag", bag.m_7927_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key means unbound; home keeps its current value when absent.
        workPos = tag.m_128441_("FarmWork") ? BlockPos.m_122022_(tag.m_128454_("FarmWork")) : null;
        if (tag.m_128441_("FarmHome")) setHome(BlockPos.m_122022_(tag.m_128454_("FarmHome")));
        if (tag.m_128441_("FarmBag")) bag.m_7797_(tag.m_128437_("FarmBag", 10));
    }
}
