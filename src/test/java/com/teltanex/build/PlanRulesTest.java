/*
 * Checks three plan rules without ticking a world. MaterialBill.compute turns blueprint entries
 * into item counts. PlanAdapter maps plan cells and block properties onto a rotated placement
 * around an anchor. CastlePlanner's keep leaves headroom over its stairs. The helpers at and named
 * let the bill test be written as block ids going in and item ids coming out.
 */
package com.teltanex.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The rules paid builds and placement rest on: what a plan costs, where and how it turns, and a keep that can be walked. */
class PlanRulesTest {
    /**
     * Every entry sits at x=0 and z=0, so entries differ only in height and block.
     */
    static Blueprint.Entry at(int y, String id, String... props) {
        return new Blueprint.Entry(1, 0, 0, y, 0, Blueprint.Spec.of(id, props));
    }

    /**
     * A LinkedHashMap keeps the bill's order, but the comparison with Map.of ignores order.
     */
    static Map<String, Integer> named(Map<Item, Integer> bill) {
        Map<String, Integer> out = new LinkedHashMap<>();
        bill.forEach((item, n) -> out.put(ForgeRegistries.ITEMS.getKey(item).toString(), n));
        return out;
    }

    @Test
    void billChargesWoodAsQuarterLogsStoneAsCobbleAndSkipsFreeParts() {
        List<Blueprint.Entry> plan = List.of(
                at(0, "minecraft:oak_planks"), at(0, "minecraft:oak_stairs"), at(0, "minecraft:stripped_oak_log"),
                at(0, "minecraft:oak_fence"), at(0, "minecraft:oak_door", "half", "lower"),
                at(1, "minecraft:oak_door", "half", "upper"), at(0, "minecraft:red_bed", "part", "head"),
                at(0, "minecraft:stone_bricks"), at(0, "minecraft:mossy_cobblestone_wall"), at(0, "minecraft:potted_poppy"),
                at(0, "minecraft:wall_torch"), at(0, "minecraft:grass"), at(0, "minecraft:glass_pane"),
                at(-2, "minecraft:dirt"), at(0, "minecraft:air"));
        // The entries missing from the bill are the free parts: the upper door half, the bed head,
        // grass, the dirt at y=-2 and air. The five wooden pieces together come to 2 oak logs, the
        // stone bricks to 1 cobblestone, and the potted poppy to a pot plus a poppy.
        assertEquals(Map.of("minecraft:oak_log", 2, "minecraft:cobblestone", 1, "minecraft:mossy_cobblestone_wall", 1,
                "minecraft:flower_pot", 1, "minecraft:poppy", 1, "minecraft:torch", 1, "minecraft:glass", 1),
                named(MaterialBill.compute(plan, 0)));
        // With 12 as the second argument, glass is the only item still charged for the same
        // entries.
        assertEquals(Map.of("minecraft:glass", 1), named(MaterialBill.compute(plan, 12)));
    }

    @Test
    void adapterTurnsThePlanAboutItsReferenceCell() {
        // The two numbers after the empty entry list act as the reference cell (2, 3), which the
        // anchor stands on.
        PlanResult plan = new PlanResult("house", "oak_cottage", List.of(), 2, 3, 0, 0, 0, 0);
        BlockPos anchor = new BlockPos(10, 64, 10);
        // Cell (5, 1, 3) lies 3 along x and 0 along z from the reference. Facing south it lands at
        // x 10+3=13. Facing west the 3 turns onto +z, giving z=13. Facing north it turns onto -x,
        // giving x=7. The plan's y of 1 adds to the anchor's 64 in every case.
        assertEquals(new BlockPos(13, 65, 10), new PlanAdapter(plan, anchor, Direction.SOUTH).worldPos(5, 1, 3));
        assertEquals(new BlockPos(10, 65, 13), new PlanAdapter(plan, anchor, Direction.WEST).worldPos(5, 1, 3));
        assertEquals(new BlockPos(7, 65, 10), new PlanAdapter(plan, anchor, Direction.NORTH).worldPos(5, 1, 3));
        BlockState stair = new PlanAdapter(plan, anchor, Direction.WEST).state(Blueprint.Spec.of("minecraft:oak_stairs", "facing", "south", "half", "top"));
        assertEquals(ForgeRegistries.BLOCKS.getValue(new ResourceLocation("oak_stairs")), stair.m_60734_());
        // A stair facing south in the plan faces west once the plan is turned to face west. The
        // half property passes through unchanged.
        assertEquals("Block{minecraft:oak_stairs}[facing=west,half=top]", stair.toString());
    }

    /**
     * For each seed, every stair within 8 of the reference x is classed by its cell and facing. A
     * step is at z=5, y at most 6, facing east, and needs 2 open cells above it. A throne is at
     * y=1, facing south, and needs 1 open cell above. A cell missing from the plan counts as open.
     * Each seed must give exactly 7 steps and 2 thrones.
     */
    @Test
    void castleKeepLeavesTheThroneAndEveryStairStepOpenAbove() {
        for (long seed : new long[] {7, 12}) { // keep sizes 13 and 15
            PlanResult plan = CastlePlanner.generate(seed);
            Map<List<Integer>, Blueprint.Spec> cells = new HashMap<>();
            plan.entries().forEach(e -> cells.put(List.of(e.x(), e.y(), e.z()), e.spec()));
            int steps = 0, thrones = 0;
            for (Blueprint.Entry e : plan.entries()) {
                if (!e.spec().id().endsWith("_stairs") || Math.abs(e.x() - plan.refX()) > 8) continue;
                String facing = e.spec().props().get("facing");
                boolean step = e.z() == 5 && e.y() <= 6 && "east".equals(facing);
                boolean throne = e.y() == 1 && "south".equals(facing);
                if (step) steps++;
                if (throne) thrones++;
                for (int dy = 1; dy <= (step ? 2 : throne ? 1 : 0); dy++) {
                    Blueprint.Spec above = cells.get(List.of(e.x(), e.y() + dy, e.z()));
                    assertTrue(above == null || above.isAir(), seed + ": " + e + " is under " + above);
                }
            }
            assertEquals(7, steps);
            assertEquals(2, thrones);
        }
    }
}
