/*
 * Builds a seeded bridge plan along the z axis. It first derives a deck height profile and a list
 * of support columns, then fills a Blueprint in phases: clearing air (1), piers (2), under-deck
 * arches (3), deck (4), rails (5), posts and lanterns (6) and approach roads (9). All randomness
 * comes from one Random, drawn in the fixed order of the loops below, so reordering or adding a
 * draw changes every later pick for the same seed. A later put at a cell replaces the earlier one,
 * which is how the structure overwrites the cleared air.
 */
package com.teltanex.build;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Procedural bridges spanning piers, with seeded palettes.
 * Coordinates: +z is the approach side, -z is the deck continuation
 * toward the far bank; span s means the far bank slab sits at relative -s.
 */
public final class BridgePlanner {
    private BridgePlanner() {}

    private record BPalette(String name, String[] deckPool, String deckEdge, String[] archPool,
                            String rail, String post, String deckStair, String[] roadPool) {}

    private static final BPalette[] PALETTES = {
            new BPalette("stone_arch_bridge",
                    new String[]{"minecraft:stone_bricks", "minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:stone_bricks", "minecraft:cracked_stone_bricks", "minecraft:andesite"},
                    "minecraft:polished_andesite",
                    new String[]{"minecraft:stone_bricks", "minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:cracked_stone_bricks"},
                    "minecraft:stone_brick_wall", "minecraft:chiseled_stone_bricks",
                    "minecraft:stone_brick_stairs",
                    new String[]{"minecraft:dirt_path", "minecraft:dirt_path", "minecraft:gravel"}),
            new BPalette("mossy_old_bridge",
                    new String[]{"minecraft:cobblestone", "minecraft:cobblestone", "minecraft:cobblestone",
                            "minecraft:mossy_cobblestone", "minecraft:mossy_cobblestone",
                            "minecraft:stone_bricks"},
                    "minecraft:mossy_stone_bricks",
                    new String[]{"minecraft:cobblestone", "minecraft:cobblestone", "minecraft:mossy_cobblestone"},
                    "minecraft:mossy_cobblestone_wall", "minecraft:mossy_stone_bricks",
                    "minecraft:cobblestone_stairs",
                    new String[]{"minecraft:coarse_dirt", "minecraft:gravel", "minecraft:gravel", "minecraft:dirt_path"}),
            new BPalette("vermilion_bridge",
                    new String[]{"minecraft:dark_oak_planks", "minecraft:dark_oak_planks",
                            "minecraft:dark_oak_planks", "minecraft:spruce_planks"},
                    "minecraft:mangrove_planks",
                    new String[]{"minecraft:dark_oak_planks", "minecraft:dark_oak_planks", "minecraft:spruce_planks"},
                    "minecraft:mangrove_fence", "minecraft:mangrove_log",
                    "minecraft:dark_oak_stairs",
                    new String[]{"minecraft:dirt_path", "minecraft:dirt_path", "minecraft:gravel"}),
    };

    public static PlanResult generate(long seed, int span, int bankOffset) {
        // The raw span is mixed in, not the clamped s, so the same seed with a different span
        // gives a different palette and material sequence.
        Random r = new Random(mix64(seed) ^ (span * 0x9E3779B97F4A7C15L));

        // The palette is the first draw taken from r.
        BPalette pal = PALETTES[r.nextInt(PALETTES.length)];
        int s = Math.max(4, span);
        int half = s >= 18 ? 2 : 1;           // deck half-width
        int rimX = half + 1;                  // railing half-width
        // rise is s/7 rounded and held to 1..3. For example, span 16 gives s 16, half 1, rimX 2
        // and rise round(2.29) = 2.
        int rise = Math.max(1, Math.min(3, Math.round(s / 7f)));

        // Deck centerline height over relative z: parabolic arch plus a linear walk
        // that meets the far bank exactly (rounding never breaks the connection).
        int[] h = new int[s + 1];
        for (int i = 0; i <= s; i++) {
            double t = (double) i / s;
            // Index i is the distance out from the near end (z = -i). With rise 2 and bankOffset
            // 0, the midpoint i = 8 of a 16 span gets round(8 * 0.25) = 2. Both ends are then
            // pinned below, so rounding cannot break the join.
            h[i] = (int) Math.round(4.0 * rise * t * (1 - t)) + (int) Math.round(bankOffset * t);
        }
        h[0] = 0;
        h[s] = bankOffset; // far bank slab

        // Pier columns: abutments plus evenly spaced intermediate piers on long spans.
        List<int[]> supports = new ArrayList<>(); // {zNear, zFar} deck members
        supports.add(new int[]{1, 0});
        // A 16 span gives (12)/11 = 1 pier at z = -round(8) = -8, occupying z -8 and -9. A 30 span
        // gives 2 piers, at -10 and -20. Spans under 15 get none.
        int nPiers = s >= 15 ? Math.max(1, (s - 4) / 11) : 0;
        for (int p = 1; p <= nPiers; p++) {
            int zp = -(int) Math.round(s * ((double) p / (nPiers + 1)));
            supports.add(new int[]{zp, zp - 1});
        }
        supports.add(new int[]{-s + 1, -s});

        Blueprint bp = new Blueprint();

        // Clearing reaches six cells above the highest arch crown plus any raised far bank.
        int topY = rise + Math.max(0, bankOffset) + 6;

        // Air-clear the whole structure volume first.
        for (int y = 0; y <= topY; y++)
            for (int z = -s - 3; z <= 3; z++)
                for (int x = -rimX - 2; x <= rimX + 2; x++)
                    bp.air(1, x, y, z);
        // A lowered far bank also needs the cells from its level up to y 0 cleared, over the last
        // four z rows.
        if (bankOffset < 0) {
            for (int y = bankOffset; y < 0; y++)
                for (int z = -s - 3; z <= -s; z++)
                    for (int x = -half - 1; x <= half + 1; x++)
                        bp.air(1, x, y, z);
        }

        // Piers: continuous mass from under the deck down to y = -12.
        for (int idx = 0; idx < supports.size(); idx++) {
            int[] sup = supports.get(idx);
            for (int z : new int[]{sup[0], sup[1]}) {
                // The deck block sits at deckY, one below the walking height, and pier stone
                // starts one cell further down and runs to y -12. The support index is used as the
                // group, so each pier is built as a unit.
                int deckY = deckLevel(h, z) - 1;
                for (int x = -rimX; x <= rimX; x++)
                    for (int y = deckY - 1; y >= -12; y--)
                        bp.put(2, idx, x, y, z, pick(r, pal.archPool()));
            }
        }

        // Span arches between supports: deepest next to the supports,
        // thinning to nothing at mid-span.
        for (int seg = 0; seg + 1 < supports.size(); seg++) {
            // With s 16, segment 0 runs from z -1 down to -7, giving len 6 and maxDrop max(2,
            // min(4, 2)) = 2.
            int a = supports.get(seg)[1] - 1;        // first cell past this support
            int b = supports.get(seg + 1)[0] + 1;    // last cell before the next support
            int len = a - b;
            if (len < 1) continue;
            int maxDrop = Math.max(2, Math.min(4, len / 3));
            for (int z = a; z >= b; z--) {
                double t = (double) (a - z) / Math.max(1, len);
                // drop follows (2t-1)^2. It is 2 at z -1 (t 0), 0 at z -4 (t 0.5) and 2 again at z
                // -7. Even drop 0 places one block under the deck. Group a - z builds each arch
                // from its near end.
                int drop = (int) Math.round(maxDrop * (2 * t - 1) * (2 * t - 1));
                int deckY = deckLevel(h, z) - 1;
                for (int x = -rimX; x <= rimX; x++)
                    for (int y = deckY - 1; y >= deckY - 1 - drop; y--)
                        bp.put(3, a - z, x, y, z, pick(r, pal.archPool()));
            }
        }

        // Deck, with stairs stepping along the slope.
        for (int z = 1; z >= -s - 1; z--) {
            int hz = deckLevel(h, z);
            int hSouth = deckLevel(h, z + 1);
            int hNorth = deckLevel(h, z - 1);
            for (int x = -rimX; x <= rimX; x++) {
                boolean edge = Math.abs(x) == rimX;
                Blueprint.Spec deck;
                // A cell higher than its +z neighbour becomes a north-facing stair, and one higher
                // than its -z neighbour a south-facing stair. The +z test wins when both hold.
                // Railing columns never take stairs.
                if (!edge && hz > hSouth)
                    deck = Blueprint.Spec.of(pal.deckStair(), "facing", "north", "half", "bottom");
                else if (!edge && hz > hNorth)
                    deck = Blueprint.Spec.of(pal.deckStair(), "facing", "south", "half", "bottom");
                else
                    deck = edge ? Blueprint.Spec.of(pal.deckEdge()) : pick(r, pal.deckPool());
                // Group 2 - z runs from 1 at z 1 up to s + 3 at z -s - 1, so the deck is laid from
                // the approach outward.
                bp.put(4, 2 - z, x, hz - 1, z, deck);
            }
        }

        // Rails along both sides.
        for (int z = 1; z >= -s - 1; z--) {
            int hz = deckLevel(h, z);
            // Rails stand at walking height on the railing columns, directly on the deck's edge
            // blocks.
            for (int x : new int[]{-rimX, rimX}) bp.put(5, 2 - z, x, hz, z, Blueprint.Spec.of(pal.rail()));
        }

        // Railing posts topped with lanterns at both ends and over each pier.
        List<Integer> postZ = new ArrayList<>();
        postZ.add(1);
        // Index 0 is the near abutment, so indices 1..nPiers are the piers, and [0] is each pier's
        // near row.
        for (int p = 1; p <= nPiers; p++) postZ.add(supports.get(p)[0]);
        postZ.add(-s - 1);
        for (int z : postZ) {
            int hz = deckLevel(h, z);
            for (int x : new int[]{-rimX, rimX}) {
                Blueprint.Spec post = pal.post().endsWith("_log")
                        ? Blueprint.Spec.of(pal.post(), "axis", "y")
                        : Blueprint.Spec.of(pal.post());
                // Posts fall on cells that already hold rails and, being put later, replace them;
                // the lantern goes one above.
                bp.put(6, 2 - z, x, hz, z, post);
                bp.put(6, 2 - z, x, hz + 1, z, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
            }
        }

        // Approach roads rest on flat ground at each end.
        for (int z = 2; z <= 4; z++) {
            for (int x = -half; x <= half; x++) {
                // Road surface at y -1 over dirt at y -2, on z 2 to 4 just past the deck's end at
                // z 1. The far side mirrors this at bankOffset.
                bp.put(9, 0, x, -1, z, pick(r, pal.roadPool()));
                bp.put(9, 0, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
            }
        }
        for (int k = 2; k <= 4; k++) {
            int z = -s - k;
            for (int x = -half; x <= half; x++) {
                bp.put(9, 1, x, bankOffset - 1, z, pick(r, pal.roadPool()));
                bp.put(9, 1, x, bankOffset - 2, z, Blueprint.Spec.of("minecraft:dirt"));
            }
        }

        return new PlanResult("bridge", pal.name(), bp.ordered(), 0, 0,
                -rimX - 2, rimX + 2, -2, 2);
    }

    /**
     * Maps z to profile index -z with clamping: approach cells (z > 0) take h[0], and cells beyond
     * the far bank take h[s].
     */
    private static int deckLevel(int[] h, int z) {
        int i = -z;
        if (i < 0) return h[0];
        if (i >= h.length) return h[h.length - 1];
        return h[i];
    }

    private static Blueprint.Spec pick(Random r, String[] pool) {
        // The pick is uniform over the pool, so a repeated name weights the choice;
        // stone_arch_bridge's deck picks stone_bricks 4 times in 6.
        return Blueprint.Spec.of(pool[r.nextInt(pool.length)]);
    }

    /**
     * Scrambles the seed through shift-xor and multiply steps before it seeds Random.
     */
    private static long mix64(long seed) {
        long z = seed + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
