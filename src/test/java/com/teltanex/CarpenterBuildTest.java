/*
 * Runs the /teltanex build and skip commands through the shared host and checks the resulting
 * blocks and the host's captured output lines. The helpers work together: carpenters() finds the
 * builder a command spawned, tickUntilDone() advances the host until it stops building,
 * assertBuilt() compares a generated plan with the world, and stock() fills chests below the site
 * so paid builds can take their bill. Each test issues commands, then ticks or skips, and asserts
 * with said() on the output and on block states.
 */
package com.teltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.teltanex.build.Blueprint;
import com.teltanex.build.BridgePlanner;
import com.teltanex.build.CastlePlanner;
import com.teltanex.build.HousePlanner;
import com.teltanex.build.MaterialBill;
import com.teltanex.build.PlanAdapter;
import com.teltanex.build.PlanResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** /teltanex build and skip, as the host runs them. */
class CarpenterBuildTest extends HostTest {
    /**
     * Collects every carpenter within 300 blocks of the origin on each axis; the filter accepts
     * all of them, and the tests use the first one.
     */
    static List<CarpenterEntity> carpenters() {
        return host.level.m_6443_(CarpenterEntity.class, new AABB(BlockPos.f_121853_).m_82400_(300), c -> true);
    }

    static void tickUntilDone(CarpenterEntity c) {
        // At most 300 rounds of 100 ticks, which is 30000 ticks, stopping early once the build
        // ends; a build still running after that fails the assertion below.
        for (int i = 0; i < 300 && c.isBuilding(); i++) host.tick(100);
        assertFalse(c.isBuilding());
    }

    /** The plan's blocks at y >= 0 stand in the world at their rotated positions. */
    static void assertBuilt(PlanResult plan, BlockPos anchor, Direction front) {
        // The adapter maps plan coordinates to world positions and states for the given anchor and
        // facing, so one plan can be checked in every rotation.
        PlanAdapter pa = new PlanAdapter(plan, anchor, front);
        for (Blueprint.Entry e : plan.entries()) {
            // Air entries and entries below y 0 are not compared.
            if (e.y() >= 0 && !e.spec().isAir()) assertEquals(pa.state(e.spec()), host.level.m_8055_(pa.worldPos(e)), "at " + e);
        }
    }

    /** Fills chests under the site with the bill. */
    static void stock(Map<Item, Integer> bill) {
        // Stacks go into slots 0 to 26 of the chest at (chest, 58, 0); on the 28th stack a new
        // chest is placed one block further along x. For example, 150 of an item becomes stacks of
        // 64, 64 and 22 in three slots.
        int chest = 0, slot = 0;
        set(0, 58, 0, state("minecraft:chest"));
        for (Map.Entry<Item, Integer> en : bill.entrySet()) {
            for (int n = en.getValue(); n > 0; n -= 64) {
                // 27 is the slot count of a single chest, so this opens the next chest before the
                // slot index runs past it.
                if (slot == 27) {
                    set(++chest, 58, 0, state("minecraft:chest"));
                    slot = 0;
                }
                ((Container) host.level.m_7702_(new BlockPos(chest, 58, 0))).m_6836_(slot++, new ItemStack(en.getKey(), Math.min(64, n)));
            }
        }
    }

    @Test
    void houseIsBuiltOverTicksWithNarrationBarAndDoneMessage() {
        host.run("/teltanex build house 0 64 0 42 west");
        // The captured output is passed as the failure message, so a mismatch shows everything the
        // host printed.
        assertTrue(said("[feedback] teltanex: house build started, seed=42"), host.out.toString());
        tickUntilDone(carpenters().get(0));
        assertBuilt(HousePlanner.generate(42), new BlockPos(0, 64, 0), Direction.WEST);
        assertTrue(said("[chat] Laying the foundation."));
        // The boss bar line shows that progress was reported while the build ran, not only at the
        // end.
        assertTrue(said("[bossbar] Building a house: 50%"));
        assertTrue(said("[chat] The house is done!"));
    }

    @Test
    void paidBuildWithoutMaterialsIsRefusedAndPlacesNothing() {
        host.run("/teltanex build house 0 64 0 42 south paid");
        assertTrue(said("[error] teltanex: rejected -> Not enough materials in the chests nearby. Missing: "), host.out.toString());
        // Ticking after the refusal makes sure no build runs later; every plan position at y 0 or
        // above must still be air.
        host.tick(200);
        PlanResult plan = HousePlanner.generate(42);
        PlanAdapter pa = new PlanAdapter(plan, new BlockPos(0, 64, 0), Direction.SOUTH);
        for (Blueprint.Entry e : plan.entries()) if (e.y() >= 0) assertTrue(host.level.m_8055_(pa.worldPos(e)).m_60795_(), "at " + e);
    }

    @Test
    void paidBuildTakesTheBillFromNearbyChests() {
        // The same bill that the paid build needs is stocked, so the build must take all of it.
        Map<Item, Integer> bill = MaterialBill.compute(HousePlanner.generate(42).entries(), 0);
        stock(bill);
        host.run("/teltanex build house 0 64 0 42 south paid");
        assertTrue(said("[chat] Took " + MaterialBill.total(bill) + " materials from the nearby chests."), host.out.toString());
        Container chest = (Container) host.level.m_7702_(new BlockPos(0, 58, 0));
        // Only the first chest is checked, and every one of its slots must be empty.
        for (int i = 0; i < chest.m_6643_(); i++) assertTrue(chest.m_8020_(i).m_41619_());
    }

    @Test
    void unevenSiteIsLevelledFirst() {
        PlanResult plan = HousePlanner.generate(42);
        PlanAdapter pa = new PlanAdapter(plan, new BlockPos(0, 64, 0), Direction.SOUTH);
        Set<String> placed = new HashSet<>();
        // Marks each plan column (x, z) that receives at least one non-air block.
        for (Blueprint.Entry e : plan.entries()) if (!e.spec().isAir()) placed.add(e.x() + "," + e.z());
        List<BlockPos> free = new ArrayList<>();
        for (int z = plan.auditMinZ(); z <= plan.auditMaxZ(); z++)
            for (int x = plan.auditMinX(); x <= plan.auditMaxX(); x++) if (!placed.contains(x + "," + z)) free.add(pa.worldPos(x, 0, z));
        // The first free column gets a hole and the last gets a mound, so both kinds of unevenness
        // appear in one site.
        BlockPos hole = free.get(0), mound = free.get(free.size() - 1);
        host.level.m_7731_(hole.m_7495_(), state("minecraft:air"), 3);
        host.level.m_7731_(hole.m_7918_(0, -2, 0), state("minecraft:air"), 3);
        host.level.m_7731_(mound, state("minecraft:stone"), 3);
        // No paid flag or facing is given, so this is a free build with the command's default
        // facing.
        host.run("/teltanex build house 0 64 0 42");
        assertTrue(said("[chat] The ground is uneven: I'll level it first."));
        host.run("/teltanex skip");
        // After skipping, the hole is refilled with grass on top and dirt two blocks down, and the
        // mound is gone.
        assertEquals(state("minecraft:grass_block"), host.level.m_8055_(hole.m_7495_()));
        assertEquals(state("minecraft:dirt"), host.level.m_8055_(hole.m_7918_(0, -2, 0)));
        assertTrue(host.level.m_8055_(mound).m_60795_());
    }

    @Test
    void houseSiteNeedsGroundAndNoFluid() {
        // The command is expected to refuse y 100 for lack of firm ground.
        host.run("/teltanex build house 0 100 0 42");
        assertTrue(said("[error] teltanex: rejected -> There is no firm ground here to build on."), host.out.toString());
        // A 25 by 25 sheet of water at y 63 puts fluid under the whole site.
        for (int x = -12; x <= 12; x++) for (int z = -12; z <= 12; z++) set(x, 63, z, state("minecraft:water"));
        host.run("/teltanex build house 0 64 0 42");
        assertTrue(said("[error] teltanex: rejected -> There is water or lava where I should build."), host.out.toString());
    }

    @Test
    void bridgeNeedsARiverAheadAndSkipFinishesIt() {
        host.run("/teltanex build bridge 0 64 0 3");
        assertTrue(said("rejected -> There is no river ahead to bridge."), host.out.toString());
        // A one-wide strip of water from z -3 to z -50 is expected to count as a river too wide to
        // bridge.
        for (int z = -3; z >= -50; z--) set(0, 63, z, state("minecraft:water"));
        host.run("/teltanex build bridge 0 64 0 3");
        assertTrue(said("rejected -> The river ahead is too wide to bridge."), host.out.toString());
        // Stone at z -9 and beyond from y 63 to 67 ends the river at z -8 but makes the far bank
        // too high.
        for (int z = -9; z >= -50; z--) for (int y = 63; y <= 67; y++) set(0, y, z, state("minecraft:stone"));
        host.run("/teltanex build bridge 0 64 0 3");
        assertTrue(said("rejected -> The river banks are too uneven to bridge."), host.out.toString());
        // Clearing y 64 to 67 levels the far bank at y 63, and widening the water from x -6 to 6
        // over z -8 to -3 makes a six-block river.
        for (int z = -9; z >= -50; z--) for (int y = 64; y <= 67; y++) set(0, y, z, state("minecraft:air"));
        for (int x = -6; x <= 6; x++) for (int z = -8; z <= -3; z++) set(x, 63, z, state("minecraft:water"));
        host.run("/teltanex build bridge 0 64 0 3");
        assertTrue(said("[feedback] teltanex: bridge build started, seed=3"), host.out.toString());
        host.run("/teltanex skip");
        assertTrue(said("[feedback] teltanex: build completed instantly"));
        // The build is checked facing south, the facing used when the command names none.
        assertBuilt(BridgePlanner.generate(3, 9, 0), new BlockPos(0, 64, 0), Direction.SOUTH);
    }

    @Test
    void skipFinishesTheNearestBuildAndFailsWithNone() {
        host.run("/teltanex build castle 0 64 0 7 east");
        // One skip completes the castle; the second finds no building carpenter left and reports
        // an error.
        host.run("/teltanex skip");
        assertBuilt(CastlePlanner.generate(7), new BlockPos(0, 64, 0), Direction.EAST);
        host.run("/teltanex skip");
        assertTrue(said("[error] teltanex: no building carpenter nearby"));
    }

    @Test
    void commandNeedsPermissionLevelTwo() {
        // A source at permission level 0 is refused before the command runs, which shows up as a
        // syntax exception.
        CommandSourceStack player = new CommandSourceStack(host.level, new Vec3(0, 64, 0), 0, host::print);
        assertThrows(CommandSyntaxException.class, () -> host.commands.execute("teltanex skip", player));
    }
}
