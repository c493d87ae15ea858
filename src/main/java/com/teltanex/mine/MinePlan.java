/*
 * Builds the ordered list of positions to clear for a straight tunnel running from the cart, with
 * side branches at every third step; the result depends only on the arguments. Each step adds a
 * two-block column, upper block first. Each entry carries a segment number, which
 * MinerCartBlockEntity uses to skip a whole passage.
 */
package com.teltanex.mine;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Pure geometry: builds the mine's dig list deterministically. */
public final class MinePlan {
    /** One block to clear and the passage segment it belongs to. */
    public record Entry(BlockPos pos, int segment) {
    }

    private MinePlan() {
    }

    public static List<Entry> generate(BlockPos cart, Direction facing, int length, int branchLength) {
        List<Entry> plan = new ArrayList<>();
        Direction left = facing.m_122428_();
        Direction right = facing.m_122427_();
        int segment = 0;
        for (int i = 1; i <= length; i++) {
            BlockPos main = cart.m_5484_(facing, i);
            addColumn(plan, main, 0);
            // Every third step adds a left branch and then a right branch, each with a new segment
            // number, while main-tunnel columns all stay in segment 0. Example: length 6 and
            // branch 2 give 12 main entries plus 16 branch entries, 28 in all, in segments 0 to 4.
            if (i % 3 == 0) {
                segment++;
                for (int j = 1; j <= branchLength; j++) {
                    addColumn(plan, main.m_5484_(left, j), segment);
                }
                segment++;
                for (int j = 1; j <= branchLength; j++) {
                    addColumn(plan, main.m_5484_(right, j), segment);
                }
            }
        }
        return plan;
    }

    private static void addColumn(List<Entry> plan, BlockPos floor, int segment) {
        plan.add(new Entry(floor.m_7494_(), segment)); // torso first
        plan.add(new Entry(floor, segment));
    }
}
