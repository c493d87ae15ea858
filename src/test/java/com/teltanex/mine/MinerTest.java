/*
 * Tests the Miner's Cart block and the miner through the host, plus two direct checks on MinePlan
 * and the cart's choice of target. The helpers load tools into the cart, right-click it as the
 * player, and list dropped items, chest contents and inventory contents. mine() builds a cleared
 * room above a north-facing cart at the origin, with a chest and a miner, and waits until the
 * miner binds. tickUntil runs at most 400 single ticks and then asserts the condition, so every
 * wait is bounded and a stalled miner fails instead of hanging.
 */
package com.teltanex.mine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.HostTest;
import com.teltanex.TeltanexMod;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The Miner's Cart and the miner, as the host runs them. */
class MinerTest extends HostTest {
    static final BlockPos CART = new BlockPos(0, 0, 0);
    static final BlockPos CHEST = new BlockPos(2, 1, 2);

    static ItemStack item(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /**
     * Overwrites slot 0 of the player's container. The tests load this slot before each use()
     * call.
     */
    static void hold(ItemStack stack) {
        host.player.m_150109_().m_6836_(0, stack);
    }

    /** Right-clicks the cart with what the player holds. */
    static void use(BlockPos pos) {
        BlockState s = host.level.m_8055_(pos);
        // The hit result passed is null, so the block's use handling is exercised without one.
        s.m_60734_().m_6227_(s, host.level, pos, host.player, InteractionHand.MAIN_HAND, null);
    }

    static MinerCartBlockEntity cart(BlockPos pos) {
        return (MinerCartBlockEntity) host.level.m_7702_(pos);
    }

    static int count(List<ItemStack> stacks, String id) {
        // Sums stack sizes over the stacks whose item id matches. Empty stacks only count toward
        // air.
        return stacks.stream().filter(s -> ForgeRegistries.ITEMS.getKey(s.m_41720_()).toString().equals(id)).mapToInt(ItemStack::m_41613_).sum();
    }

    static List<ItemStack> dropped() {
        // Collects every item entity in the level, wherever it lies, so the counts include drops
        // from earlier steps in the same test.
        return host.level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    static List<ItemStack> items(Container c) {
        return java.util.stream.IntStream.range(0, c.m_6643_()).mapToObj(c::m_8020_).toList();
    }

    static List<ItemStack> chest() {
        return items((Container) host.level.m_7702_(CHEST));
    }

    /** A cart at y=0 facing north with a diamond pickaxe and shovel, a room above it with a chest, a miner bound to it. */
    static MinerEntity mine() {
        // Clears a box from x -2 to 2, y 1 to 2 and z 0 to 2 above the cart, so the miner, the
        // player and the chest share an open room. The cart stays at y=0, the highest level the
        // cart accepts.
        for (int x = -2; x <= 2; x++) for (int y = 1; y <= 2; y++) for (int z = 0; z <= 2; z++) set(x, y, z, state("minecraft:air"));
        set(0, 0, 0, TeltanexMod.MINER_CART.get().m_49966_());
        set(CHEST.m_123341_(), CHEST.m_123342_(), CHEST.m_123343_(), state("minecraft:chest"));
        cart(CART).insertTool(item("minecraft:diamond_pickaxe"));
        cart(CART).insertTool(item("minecraft:diamond_shovel"));
        MinerEntity m = spawn(TeltanexMod.MINER.get(), 0.5, 1, 1.5);
        // The player is moved into the room, near the miner, before the binding wait.
        host.player.m_6021_(-1.5, 1, 2.5);
        host.tick(100);
        assertEquals(CART, m.getWorkPos());
        assertTrue(said("[chat] Miner: I'll dig for this cart."));
        return m;
    }

    static void tickUntil(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) host.tick(1);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void cartIsPlacedLoadedAskedAndEmptied() {
        // Yaw 270 turns the player toward +x, and the cart placed from that view faces EAST, as
        // asserted below.
        host.player.m_7678_(0.5, 64, 0.5, 270, 0);
        ItemStack cartItem = new ItemStack(TeltanexMod.MINER_CART_ITEM.get());
        ((BlockItem) cartItem.m_41720_()).place(new BlockPlaceContext(host.player, InteractionHand.MAIN_HAND, cartItem,
                new BlockHitResult(null, Direction.UP, new BlockPos(0, 63, 3), false)));
        BlockPos pos = new BlockPos(0, 64, 3);
        assertEquals(Direction.EAST, host.level.m_8055_(pos).m_61143_(MinerCartBlock.FACING));

        hold(item("minecraft:iron_pickaxe"));
        use(pos);
        // Loading a tool empties the held slot.
        assertTrue(said("[chat] The tool is loaded on the cart.") && host.player.m_150109_().m_8020_(0).m_41619_());
        hold(item("minecraft:stone_pickaxe"));
        use(pos);
        // A second pickaxe is refused while one is already loaded.
        assertTrue(said("[chat] The cart already holds a tool of that kind."));
        hold(item("minecraft:iron_shovel"));
        use(pos);
        hold(ItemStack.f_41583_);
        use(pos);
        assertTrue(said("[chat] Miner's Cart: 0 miners bound, pickaxe ○, shovel ○, plan 0% dug."), host.out.toString());
        // An empty-handed click reports the cart's status. Since this cart sits at y=64, it also
        // warns about the height rule.
        assertTrue(said("[chat] The cart only works at or below y=0."));

        MinerEntity miner = spawn(TeltanexMod.MINER.get(), 2.5, 64, 3.5);
        host.tick(101);
        // At y=64 the cart does not work, so a miner spawned beside it stays unbound after 101
        // ticks.
        assertNull(miner.getWorkPos());

        // While sneaking, a click returns both loaded tools to the player's inventory.
        host.player.setShiftKeyDown(true);
        use(pos);
        assertTrue(said("[chat] You took the tools back from the cart."));
        assertEquals(2, count(items(host.player.m_150109_()), "minecraft:iron_pickaxe") + count(items(host.player.m_150109_()), "minecraft:iron_shovel"));
        assertTrue(cart(pos).pickaxe().m_41619_() && cart(pos).shovel().m_41619_());

        cart(pos).insertTool(item("minecraft:iron_pickaxe"));
        cart(pos).insertTool(item("minecraft:iron_shovel"));
        // Slots 1 to 35 are filled and slot 0 is emptied, leaving one free slot out of 36. The
        // shift key is still down from above, so the click returns two tools: one fits, and the
        // iron shovel is dropped as an item entity.
        for (int i = 1; i < 36; i++) host.player.m_150109_().m_6836_(i, item("minecraft:iron_shovel"));
        host.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        use(pos);
        assertEquals(1, count(dropped(), "minecraft:iron_shovel"));

        cart(pos).insertTool(item("minecraft:iron_pickaxe"));
        set(0, 64, 3, state("minecraft:stone"));
        assertEquals(1, count(dropped(), "minecraft:iron_pickaxe"));
    }

    /**
     * Places iron ore beside the tunnel at (1, 1, -1) and gravel on the planned cell (0, 0, -1).
     * Digging starts at (0, 1, -1); the ore beside it must go before the gravel, which is the next
     * planned cell.
     */
    @Test
    void minerDigsOresFirstWithTheRightToolAndStoresTheLoot() {
        set(1, 1, -1, state("minecraft:iron_ore"));
        set(0, 0, -1, state("minecraft:gravel"));
        MinerEntity m = mine();
        MinerCartBlockEntity cart = cart(CART);
        tickUntil(() -> host.level.m_8055_(new BlockPos(0, 1, -1)).m_60795_());
        tickUntil(() -> host.level.m_8055_(new BlockPos(1, 1, -1)).m_60795_());
        assertFalse(host.level.m_8055_(new BlockPos(0, 0, -1)).m_60795_(), "the ore beside comes before the next planned block");
        tickUntil(() -> host.level.m_8055_(new BlockPos(0, 0, -1)).m_60795_());
        // One damage point per block: the gravel wore the shovel once, and the first tunnel cell
        // and the ore wore the pickaxe twice.
        assertEquals(1, cart.shovel().getDamageValue());
        assertEquals(2, cart.pickaxe().getDamageValue());

        // A diamond pickaxe lasts 1561 uses, so at 1560 damage its next block breaks it. The cart
        // slot is then empty and the miner reports the broken tool.
        cart.pickaxe().m_41721_(1560);
        tickUntil(() -> cart.pickaxe().m_41619_());
        assertTrue(said("[chat] Miner: my tool broke!"));
        // The loot reaches the chest only after the bag is emptied: 1 raw iron from the ore, 1
        // gravel, and 2 cobblestone from the two stone cells the pickaxe broke.
        tickUntil(() -> count(chest(), "minecraft:raw_iron") == 1);
        assertEquals(1, count(chest(), "minecraft:gravel"));
        assertEquals(2, count(chest(), "minecraft:cobblestone"));
    }

    @Test
    void minerReportsKeepsItsStateUnbindsAndDropsItsBag() {
        MinerEntity m = mine();
        // By the time (0, 0, -2) is dug, the miner has cleared (0, 1, -1), (0, 0, -1), (0, 1, -2)
        // and (0, 0, -2), which is why it reports carrying 4 items.
        tickUntil(() -> host.level.m_8055_(new BlockPos(0, 0, -2)).m_60795_());
        m.m_6071_(host.player, InteractionHand.MAIN_HAND);
        assertTrue(said("[chat] Miner: working for the cart at 0 0 0, carrying 4 items."), host.out.toString());

        CompoundTag minerTag = new CompoundTag();
        m.m_7380_(minerTag);
        MinerEntity loaded = spawn(TeltanexMod.MINER.get(), 0.5, 1, 1.5);
        // The new miner is loaded from the saved tag, so it takes over both the binding and the
        // carried items. The original is discarded, so only one miner remains bound.
        loaded.m_7378_(minerTag);
        assertEquals(CART, loaded.getWorkPos());
        m.m_142687_(Entity.RemovalReason.DISCARDED);
        MinerCartBlockEntity cartLoaded = new MinerCartBlockEntity(CART, host.level.m_8055_(CART));
        cartLoaded.m_142466_(cart(CART).saveWithoutMetadata());
        assertEquals(cart(CART).planDone(), cartLoaded.planDone());
        // Both tool slots survive the save and load with one item each, so 1 + 1 - 1 = 1.
        assertEquals(1, cartLoaded.pickaxe().m_41613_() + cartLoaded.shovel().m_41613_() - 1);

        set(0, 0, 0, state("minecraft:stone"));
        host.tick(1);
        // Replacing the cart with stone unbinds the loaded miner within one tick.
        assertNull(loaded.getWorkPos());
        assertTrue(said("[chat] Miner: my cart is gone."));
        loaded.kill();
        // Killing the loaded miner drops the 4 cobblestone carried over from the saved tag. The
        // cart's dropped tools do not affect this count.
        assertEquals(4, count(dropped(), "minecraft:cobblestone"));
    }

    @Test
    void planRunsAheadInTheCartsFacingWithBranchesEveryThirdBlock() {
        // Facing east with length 6 and 2 as the last argument, the main tunnel holds 6 steps at 2
        // heights (12 cells). The branches at steps 3 and 6 each reach 2 cells to both sides at 2
        // heights (16 cells), giving 28. Each step lists its upper cell first, and a step's
        // branches follow it: steps 1 to 3 fill indices 0 to 5, so the first branch begins at
        // index 6 and the opposite branch at 10. The last entry, (6, 0, 2), is the far lower cell
        // of the second branch at step 6.
        List<MinePlan.Entry> plan = MinePlan.generate(CART, Direction.EAST, 6, 2);
        assertEquals(28, plan.size());
        assertEquals(new MinePlan.Entry(new BlockPos(1, 1, 0), 0), plan.get(0));
        assertEquals(new MinePlan.Entry(new BlockPos(1, 0, 0), 0), plan.get(1));
        assertEquals(new MinePlan.Entry(new BlockPos(3, 1, -1), 1), plan.get(6));
        assertEquals(new MinePlan.Entry(new BlockPos(3, 1, 1), 2), plan.get(10));
        assertEquals(new MinePlan.Entry(new BlockPos(6, 0, 2), 4), plan.get(27));
    }

    @Test
    void targetSkipsASegmentAtFluidAndAnUnbreakableBlock() {
        set(0, 0, 0, TeltanexMod.MINER_CART.get().m_49966_());
        // The cart keeps its default facing, and the main tunnel cells at z -1 to -3 are cleared,
        // so only the branch cells at step 3 are left to choose from.
        for (int z = -1; z >= -3; z--) for (int y = 0; y <= 1; y++) set(0, y, z, state("minecraft:air"));
        set(-1, 2, -3, state("minecraft:water"));
        set(1, 1, -3, state("minecraft:bedrock"));
        // The branch cell beside the water and the bedrock cell are both passed over, so the first
        // target is the cell below the bedrock.
        assertEquals(new BlockPos(1, 0, -3), cart(CART).currentTarget(host.level));
    }
}
