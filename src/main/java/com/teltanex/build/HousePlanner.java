/*
 * Turns a 64-bit seed into a house plan. generate seeds one Random through mix64, makes every
 * random choice from it, places blocks into a Blueprint tagged with a layer number per step, and
 * returns them in a PlanResult. Coordinates are house-local: the main block spans x 0..w-1 and z
 * 0..d-1, the front wall is at z=d-1 facing +z ("south"), the floor is at y=-1 and walls start at
 * y=1. Later sections read what earlier ones placed (isFree, isAirOrFree, the shared panes list),
 * so the order of the sections matters as well as the layer numbers. Because the draws run in a
 * fixed sequence, one seed gives one plan.
 */
package com.teltanex.build;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 家ジェネレータ。
 * Layer 構成（apply 順＝上書き優先）:
 * <ul>
 *   <li>L1 clear: 敷地の空気クリア</li>
 *   <li>L2 found: 基礎と床（-5〜0）／L3 frame: 外周の梁・垂木・柱</li>
 *   <li>L4 wall: 壁面（開口部除外）／L5 roof: 屋根（寄棟/切妻）／L6 open:
 *       ドア・ポーチ・窓・雨戸／L7 ext: 煙突／L8 deco: 内装／L9 path: 道＋植栽</li>
 * </ul>
 * バリアント3種＋ランダム分岐＋マテリアルパレットでユニーク性を担保する。
 */
public final class HousePlanner {

    /**
     * Variant ids compared against the value derived from the 0..99 roll in generate.
     */
    private static final int V_BUNGALOW = 0, V_TWO_STORY = 1, V_L_SHAPE = 2;

    /** 木材/素材の配色。 */
    public record Palette(String name, String log, String stripped, String wall,
            String gable, String floor, String[] foundationPool, String roofStair,
            String roofSlab, String fence, String door, String trapdoor, String chimney,
            String bed, String carpet, String leaves, String[] flowers,
            String pottedFlower, String[] pathPool, boolean denseFrame) {}

    /**
     * Six palettes, chosen uniformly by generate. Pools repeat entries to weight the uniform pick:
     * in the first palette cobblestone fills three of four foundation slots, so about 75% of its
     * foundation blocks come out as cobblestone.
     */
    public static final Palette[] PALETTES = {
            new Palette("oak_cottage", "minecraft:oak_log", "minecraft:stripped_oak_log",
                    "minecraft:oak_planks", "minecraft:oak_planks", "minecraft:spruce_planks",
                    new String[] {"minecraft:cobblestone", "minecraft:cobblestone",
                            "minecraft:cobblestone", "minecraft:mossy_cobblestone"},
                    "minecraft:dark_oak_stairs", "minecraft:dark_oak_slab",
                    "minecraft:oak_fence", "minecraft:oak_door", "minecraft:spruce_trapdoor",
                    "minecraft:cobblestone", "minecraft:red_bed", "minecraft:red_carpet",
                    "minecraft:oak_leaves", new String[] {"minecraft:poppy", "minecraft:red_tulip",
                            "minecraft:oxeye_daisy"}, "minecraft:potted_poppy",
                    new String[] {"minecraft:dirt_path", "minecraft:dirt_path",
                            "minecraft:dirt_path", "minecraft:gravel", "minecraft:cobblestone"},
                    false),
            new Palette("spruce_lodge", "minecraft:spruce_log", "minecraft:stripped_spruce_log",
                    "minecraft:birch_planks", "minecraft:spruce_planks", "minecraft:spruce_planks",
                    new String[] {"minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:cracked_stone_bricks", "minecraft:mossy_stone_bricks"},
                    "minecraft:spruce_stairs", "minecraft:spruce_slab", "minecraft:spruce_fence",
                    "minecraft:spruce_door", "minecraft:spruce_trapdoor", "minecraft:cobblestone",
                    "minecraft:white_bed", "minecraft:white_carpet", "minecraft:spruce_leaves",
                    new String[] {"minecraft:cornflower", "minecraft:oxeye_daisy",
                            "minecraft:white_tulip"}, "minecraft:potted_cornflower",
                    new String[] {"minecraft:gravel", "minecraft:gravel", "minecraft:dirt_path",
                            "minecraft:cobblestone"}, false),
            new Palette("timbered_manor", "minecraft:dark_oak_log",
                    "minecraft:stripped_dark_oak_log", "minecraft:white_terracotta",
                    "minecraft:white_terracotta", "minecraft:oak_planks",
                    new String[] {"minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:stone_bricks", "minecraft:andesite"},
                    "minecraft:brick_stairs", "minecraft:brick_slab", "minecraft:dark_oak_fence",
                    "minecraft:dark_oak_door", "minecraft:dark_oak_trapdoor", "minecraft:bricks",
                    "minecraft:yellow_bed", "minecraft:light_gray_carpet",
                    "minecraft:azalea_leaves", new String[] {"minecraft:dandelion",
                            "minecraft:oxeye_daisy", "minecraft:azure_bluet"},
                    "minecraft:potted_dandelion", new String[] {"minecraft:dirt_path",
                            "minecraft:dirt_path", "minecraft:gravel", "minecraft:andesite"},
                    true),
            new Palette("cherry_home", "minecraft:dark_oak_log", "minecraft:stripped_dark_oak_log",
                    "minecraft:cherry_planks", "minecraft:cherry_planks", "minecraft:dark_oak_planks",
                    new String[] {"minecraft:cobblestone", "minecraft:cobblestone",
                            "minecraft:andesite", "minecraft:mossy_cobblestone"},
                    "minecraft:dark_oak_stairs", "minecraft:dark_oak_slab",
                    "minecraft:cherry_fence", "minecraft:cherry_door", "minecraft:cherry_trapdoor",
                    "minecraft:cobblestone", "minecraft:pink_bed", "minecraft:pink_carpet",
                    "minecraft:cherry_leaves", new String[] {"minecraft:pink_petals",
                            "minecraft:pink_tulip", "minecraft:peony"},
                    "minecraft:potted_pink_tulip", new String[] {"minecraft:dirt_path",
                            "minecraft:dirt_path", "minecraft:gravel", "minecraft:cobblestone"},
                    false),
            new Palette("mud_cottage", "minecraft:oak_log", "minecraft:stripped_oak_log",
                    "minecraft:mud_bricks", "minecraft:mud_bricks", "minecraft:oak_planks",
                    new String[] {"minecraft:cobblestone", "minecraft:cobblestone",
                            "minecraft:mossy_cobblestone", "minecraft:andesite"},
                    "minecraft:spruce_stairs", "minecraft:spruce_slab", "minecraft:spruce_fence",
                    "minecraft:spruce_door", "minecraft:spruce_trapdoor", "minecraft:bricks",
                    "minecraft:orange_bed", "minecraft:orange_carpet", "minecraft:oak_leaves",
                    new String[] {"minecraft:dandelion", "minecraft:poppy", "minecraft:oxeye_daisy"},
                    "minecraft:potted_dandelion", new String[] {"minecraft:dirt_path",
                            "minecraft:dirt_path", "minecraft:dirt_path", "minecraft:coarse_dirt",
                            "minecraft:gravel"}, false),
            new Palette("bamboo_house", "minecraft:bamboo_block", "minecraft:stripped_bamboo_block",
                    "minecraft:bamboo_planks", "minecraft:bamboo_mosaic", "minecraft:bamboo_mosaic",
                    new String[] {"minecraft:cobblestone", "minecraft:cobblestone",
                            "minecraft:andesite", "minecraft:mossy_cobblestone"},
                    "minecraft:dark_oak_stairs", "minecraft:dark_oak_slab",
                    "minecraft:bamboo_fence", "minecraft:bamboo_door", "minecraft:bamboo_trapdoor",
                    "minecraft:cobblestone", "minecraft:green_bed", "minecraft:green_carpet",
                    "minecraft:jungle_leaves", new String[] {"minecraft:orange_tulip",
                            "minecraft:dandelion", "minecraft:oxeye_daisy"},
                    "minecraft:potted_orange_tulip", new String[] {"minecraft:dirt_path",
                            "minecraft:dirt_path", "minecraft:gravel"}, false)};

    /**
     * Not instantiable; the class is used through its static methods.
     */
    private HousePlanner() {}

    /**
     * Builds the whole plan for one seed. Values are drawn in the order written, including some
     * that a variant then ignores, such as wingLeft for non-L houses or aW when there is no annex.
     * Adding, removing or reordering any call on r therefore changes the houses that existing
     * seeds produce from that point on.
     */
    public static PlanResult generate(long seed) {
        // The seed passes through mix64 before it seeds Random, and the palette is the first draw.
        Random r = new Random(mix64(seed));
        Palette pal = PALETTES[r.nextInt(PALETTES.length)];

        // ---- バリアント・計画パラメータ（順序固定＝決定的）----
        int roll = r.nextInt(100);
        // A roll of 0-39 gives a bungalow (40%), 40-69 two storeys (30%) and 70-99 the L shape
        // (30%).
        int variant = roll < 40 ? V_BUNGALOW : (roll < 70 ? V_TWO_STORY : V_L_SHAPE);
        // The && short-circuits, so the extra roll is drawn only for bungalows; about 12% of all
        // houses (30% of 40%) get a hip roof.
        boolean hipRoof = variant == V_BUNGALOW && r.nextInt(100) < 30;
        // Both widths are odd, so the ridge column xc sits exactly mid-wall: w=9 gives xc=4 with
        // four columns on either side.
        int w = variant == V_L_SHAPE ? 9 : (r.nextBoolean() ? 7 : 9);
        // Depth is 8..10 for the L shape and 8..11 otherwise.
        int d = 8 + r.nextInt(variant == V_L_SHAPE ? 3 : 4);
        // A two-storey house is 9 tall, so the upper floor at y=4 and its windows at y=5..6 fit
        // under the beam row at y=8; the other variants are 4 or 5 tall.
        int h = variant == V_TWO_STORY ? 9 : 4 + r.nextInt(2);
        int xc = (w - 1) / 2;
        // For w=7, xc=3 and peak=4, which is the level min(x+1, w-x) reaches at the ridge column;
        // the height of the clear box uses it.
        int peak = xc + 1; // 屋根の最大段数

        // Drawn for every variant to keep the draw sequence fixed; only the L shape uses it.
        boolean wingLeft = r.nextBoolean();
        int wingW = 5, wingD = variant == V_L_SHAPE ? 4 + r.nextInt(2) : 0;
        // The wing is five columns flush with one side wall. With w=9 it covers x 0..4 on the left
        // or x 4..8 on the right, and wingCx is its middle column.
        int wingX0 = wingLeft ? 0 : w - wingW, wingX1 = wingX0 + wingW - 1;
        int wingCx = wingX0 + 2;
        // frontZ is the outermost front row. For the L shape it is the wing's last row (d=8 and
        // wingD=4 give 11); otherwise it is the main front wall.
        int frontZ = variant == V_L_SHAPE ? d + wingD - 1 : d - 1;
        int doorX;
        if (variant == V_L_SHAPE) {
            int lo = wingLeft ? wingW + 1 : 1;
            int hi = wingLeft ? w - 2 : w - wingW - 2;
            // Keeps the door on the stretch of main front wall beside the wing. With a left wing
            // and w=9, lo=6 and hi=7, so 13/2=6 plus a jitter of -1..1 is clamped to 6..7; with a
            // right wing, lo=1 and hi=2.
            doorX = Math.max(lo, Math.min(hi, (lo + hi) / 2 + (r.nextInt(3) - 1)));
        } else {
            // The door sits on the ridge column or one column to either side.
            doorX = xc + (r.nextInt(3) - 1);
        }

        // カフと煙突は（L字以外）最低どちらか1つ
        boolean annex = variant != V_L_SHAPE && r.nextInt(100) < (variant == V_TWO_STORY ? 50 : 60);
        boolean chimney = r.nextInt(100) < 75;
        // Drawn even when unused. When a non-L house rolled neither an annex nor a chimney, it
        // decides which of the two it gets, so such houses never end up with neither.
        boolean forcedPick = r.nextBoolean();
        if (variant != V_L_SHAPE && !annex && !chimney) {
            annex = forcedPick; chimney = !forcedPick;
        }
        boolean annexEastRoll = r.nextBoolean();
        // A two-storey annex always goes east. For the L shape, annex is false and this value only
        // sets the chimney side below.
        boolean annexEast = variant == V_L_SHAPE
                ? !wingLeft : (variant == V_TWO_STORY || annexEastRoll);
        // The ternary binds last, so the test is (!annex && not L). Such houses draw a random
        // chimney side; the rest put the chimney opposite annexEast, which for the L shape is the
        // side away from the wing.
        boolean chimneyEast = !annex && variant != V_L_SHAPE ? r.nextBoolean() : !annexEast;

        // カフ寸法
        int aW = 3 + r.nextInt(2), aD = 3;
        // For one-storey houses the annex is one block lower than the main walls.
        int aH = variant == V_TWO_STORY ? 4 : h - 1;
        // With d=8, aZ0 is 1..3, so the annex spans at most rows 3..5 and never reaches row 0 or
        // row 7; aZc is its middle row, where its doorway goes.
        int aZ0 = 1 + r.nextInt(Math.max(1, d - 4 - 1)); // カフ正面が正面壁と重ならないよう
        int aZc = aZ0 + 1;
        // Zeroed only after the draw, so the random value is consumed either way; a zero width
        // makes the later uses of aW add nothing.
        if (!annex) { aW = 0; }
        // The chimney stands one column outside a side wall (x=-1 or x=w), three or four rows
        // behind the front wall, and rises to two rows above h.
        int chX = chimneyEast ? w : -1, chZ = d - 3 - r.nextInt(2);
        int chTop = h + 2;

        // 道（ドア前から始まる）
        int pathZ0 = variant == V_L_SHAPE ? frontZ + 1 : d + 2;
        int pathLen = 5 + r.nextInt(4);
        // The path is two blocks wide and starts at doorX-1 or doorX, so it covers the door column
        // either way.
        int pathX0 = doorX - 1 + r.nextInt(2);
        int bend = r.nextBoolean() ? 1 : -1;
        // For example, pathLen=7 gives bendAt=3: rows 0..2 stay unshifted and rows 3..6 move
        // sideways by bend.
        int bendAt = pathLen / 2;
        boolean gardenEast = r.nextBoolean();

        // Every placement below goes into this one blueprint, and bp.ordered() hands the result
        // back at the end.
        Blueprint bp = new Blueprint();

        // ---- L1 クリア範囲: 家＋周囲2マス＋余白 ----
        int clrMinX = -2 - (annex && !annexEast ? aW : 0) - (chimney && !chimneyEast ? 1 : 0);
        int clrMaxX = w + 1 + (annex && annexEast ? aW : 0) + (chimney && chimneyEast ? 1 : 0);
        // The gable ridge sits at h-1+peak, so the box reaches two rows above it; chTop=h+2 is
        // also inside, since peak is at least 4.
        int clrTopY = h + peak + 1;
        for (int y = 0; y <= clrTopY; y++) {
            for (int z = -2; z <= frontZ + 3; z++) {
                for (int x = clrMinX; x <= clrMaxX; x++) {
                    bp.air(1, x, y, z);
                }
            }
        }
        // 道の進入路もクリア
        for (int k = 0; k < pathLen + 2; k++) {
            int z = pathZ0 + k;
            for (int x = doorX - 4; x <= doorX + 4; x++) {
                for (int y = 0; y <= 3; y++) {
                    bp.air(1, x, y, z);
                }
            }
        }

        // ---- L2 基礎（-5..-1 埋め込み／-2 土／-1 床）----
        for (int z = 0; z < d; z++) {
            for (int x = 0; x < w; x++) {
                boolean ring = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                if (ring) {
                    // Ring columns get a five-deep footing from the weighted pool. pick draws once
                    // per block, so how many draws happen here depends on w and d.
                    for (int y = -5; y <= -1; y++) {
                        bp.put(2, x, y, z, pick(r, pal.foundationPool()));
                    }
                    // 出入口（正面ドア／カフ／翼）は y=0 を空ける
                    boolean frontDoorway = x == doorX && z == d - 1;
                    boolean annexDoorway = annex && z == aZc
                            && ((annexEast && x == w - 1) || (!annexEast && x == 0));
                    boolean wingDoorway = variant == V_L_SHAPE && z == d - 1
                            && (x == wingCx - 1 || x == wingCx);
                    if (!frontDoorway && !annexDoorway && !wingDoorway) {
                        bp.put(2, x, 0, z, pick(r, pal.foundationPool()));
                    }
                } else {
                    // Interior cells get only dirt at y=-2 and the floor at y=-1; y=-5..-3 under
                    // the floor is left untouched.
                    bp.put(2, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
                    bp.put(2, x, -1, z, Blueprint.Spec.of(pal.floor()));
                }
            }
        }
        if (variant == V_L_SHAPE) {
            for (int z = d; z <= frontZ; z++) {
                for (int x = wingX0; x <= wingX1; x++) {
                    // The wing has no back ring row, because its back edge is the main front wall
                    // at z=d-1.
                    boolean ring = (z == frontZ) || (x == wingX0) || (x == wingX1);
                    if (ring) {
                        for (int y = -5; y <= -1; y++) {
                            bp.put(2, x, y, z, pick(r, pal.foundationPool()));
                        }
                        bp.put(2, x, 0, z, pick(r, pal.foundationPool()));
                    } else {
                        bp.put(2, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
                        bp.put(2, x, -1, z, Blueprint.Spec.of(pal.floor()));
                    }
                }
            }
        }
        if (annex) {
            for (int i = 0; i < aW; i++) {
                for (int zz = aZ0; zz < aZ0 + aD; zz++) {
                    // Column i counts outward from the wall: w, w+1, ... on the east or -1, -2,
                    // ... on the west. The inner column is a ring cell only on the front and back
                    // rows, since the main side wall closes that side.
                    int x = annexEast ? (w + i) : (-1 - i);
                    boolean outerEnd = i == aW - 1;
                    boolean ring = outerEnd || zz == aZ0 || zz == aZ0 + aD - 1;
                    if (ring) {
                        for (int y = -5; y <= -1; y++) {
                            bp.put(2, x, y, zz, pick(r, pal.foundationPool()));
                        }
                        bp.put(2, x, 0, zz, pick(r, pal.foundationPool()));
                    } else {
                        bp.put(2, x, -2, zz, Blueprint.Spec.of("minecraft:dirt"));
                        bp.put(2, x, -1, zz, Blueprint.Spec.of(pal.floor()));
                    }
                }
            }
        }
        // 煙突柱は基礎まで
        if (chimney) {
            // The footing goes only down to -2; the L7 chimney column fills from y=-1 upward.
            for (int y = -5; y <= -2; y++) {
                bp.put(2, chX, y, chZ, pick(r, pal.foundationPool()));
            }
        }

        // ---- L3 骨格：外周の梁＋垂木＋step 間隔の柱 ----
        int step = 3;
        // Top beam ring on row h-1, with the log axis following each beam's run.
        for (int x = 0; x < w; x++) {
            bp.put(3, x, h - 1, 0, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
            bp.put(3, x, h - 1, d - 1, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
        }
        for (int z = 0; z < d; z++) {
            bp.put(3, 0, h - 1, z, Blueprint.Spec.of(pal.stripped(), "axis", "z"));
            bp.put(3, w - 1, h - 1, z, Blueprint.Spec.of(pal.stripped(), "axis", "z"));
        }
        List<Integer> rafters = new ArrayList<>();
        // Cross beams every 3 rows from z=2 while z <= d-3: d=8 gives 2 and 5, d=11 gives 2, 5 and
        // 8. These z values also place the ceiling lanterns in L8.
        for (int z = 2; z <= d - 3; z += 3) rafters.add(z);
        for (int z : rafters) {
            for (int x = 1; x < w - 1; x++) {
                bp.put(3, x, h - 1, z, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
            }
        }
        List<int[]> posts = new ArrayList<>();
        // Posts go every step along the front and back, then at the corners; with w=9 that is x=0,
        // 3, 6 and 8. The z loop adds corner entries a second time, which puts the same log at the
        // same cell again.
        for (int x = 0; x < w - 1; x += step) {
            posts.add(new int[] {x, 0});
            posts.add(new int[] {x, d - 1});
        }
        posts.add(new int[] {w - 1, 0});
        posts.add(new int[] {w - 1, d - 1});
        for (int z = 0; z < d - 1; z += step) {
            posts.add(new int[] {0, z});
            posts.add(new int[] {w - 1, z});
        }
        for (int[] p : posts) {
            // Posts that would stand in a doorway are dropped, using the same doorway tests as the
            // foundation sill.
            if ((p[1] == d - 1 && p[0] == doorX)
                    || (annex && p[1] == aZc && ((annexEast && p[0] == w - 1) || (!annexEast && p[0] == 0)))
                    || (variant == V_L_SHAPE && p[1] == d - 1
                            && (p[0] == wingCx - 1 || p[0] == wingCx))) {
                continue;
            }
            // Posts run from the sill row up into the beam row at y=h-1.
            for (int y = 0; y <= h - 1; y++) {
                bp.put(3, p[0], y, p[1], Blueprint.Spec.of(pal.log(), "axis", "y"));
            }
        }
        // 2階建ての中間梁（y=4 外周）
        if (variant == V_TWO_STORY) {
            for (int z = 0; z < d; z++) {
                for (int x = 0; x < w; x++) {
                    boolean ring = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                    if (ring) {
                        boolean isPost = false;
                        for (int[] p : posts) {
                            if (p[0] == x && p[1] == z) { isPost = true; break; }
                        }
                        if (!isPost) {
                            bp.put(3, x, 4, z,
                                    Blueprint.Spec.of(pal.stripped(), "axis", (z == 0 || z == d - 1) ? "x" : "z"));
                        }
                    }
                }
            }
        }
        // 翼の骨格
        if (variant == V_L_SHAPE) {
            // Wing corner posts stand only on the front row; the back corners are part of the main
            // front wall.
            for (int y = 0; y <= h - 1; y++) {
                bp.put(3, wingX0, y, frontZ, Blueprint.Spec.of(pal.log(), "axis", "y"));
                bp.put(3, wingX1, y, frontZ, Blueprint.Spec.of(pal.log(), "axis", "y"));
            }
            for (int x = wingX0; x <= wingX1; x++) {
                bp.put(3, x, h - 1, frontZ, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
            }
            for (int z = d; z <= frontZ; z++) {
                bp.put(3, wingX0, h - 1, z, Blueprint.Spec.of(pal.stripped(), "axis", "z"));
                bp.put(3, wingX1, h - 1, z, Blueprint.Spec.of(pal.stripped(), "axis", "z"));
            }
        }
        // カフ骨格（隅柱＋梁）
        if (annex) {
            // xIn is the annex column next to the main wall and xOut its outer end: w and w+aW-1
            // on the east, -1 and -aW on the west.
            int xIn = annexEast ? w : -1;
            int xOut = annexEast ? (w + aW - 1) : (-aW);
            for (int y = 0; y <= aH - 1; y++) {
                bp.put(3, xIn, y, aZ0, Blueprint.Spec.of(pal.log(), "axis", "y"));
                bp.put(3, xIn, y, aZ0 + aD - 1, Blueprint.Spec.of(pal.log(), "axis", "y"));
                bp.put(3, xOut, y, aZ0, Blueprint.Spec.of(pal.log(), "axis", "y"));
                bp.put(3, xOut, y, aZ0 + aD - 1, Blueprint.Spec.of(pal.log(), "axis", "y"));
            }
            for (int i = 0; i < aW; i++) {
                int x = annexEast ? (w + i) : (-1 - i);
                // Beams are placed only where bp.isFree passes; the corner posts placed just above
                // occupy the end cells of these rows at aH-1.
                if (bp.isFree(x, aH - 1, aZ0)) {
                    bp.put(3, x, aH - 1, aZ0, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
                }
                if (bp.isFree(x, aH - 1, aZ0 + aD - 1)) {
                    bp.put(3, x, aH - 1, aZ0 + aD - 1, Blueprint.Spec.of(pal.stripped(), "axis", "x"));
                }
            }
            // A middle beam across the outer end at aZc, under the annex gable block set in L5.
            bp.put(3, xOut, aH - 1, aZc, Blueprint.Spec.of(pal.stripped(), "axis", "z"));
        }

        // 正面窓（ドアの左右、階ごとに1つずつ）
        int[] tiers = variant == V_TWO_STORY ? new int[] {1, 5} : new int[] {1};
        List<int[]> panes = new ArrayList<>();
        List<int[]> shutters = new ArrayList<>();
        // frontPost mirrors the front-row post positions (0, step, 2*step, ... and w-1), minus the
        // door column, whose post was dropped.
        boolean[] frontPost = new boolean[w];
        for (int x = 0; x < w - 1; x += step) frontPost[x] = true;
        frontPost[w - 1] = true;
        if (doorX >= 0 && doorX < w) frontPost[doorX] = false;
        // On each side of the door the loop tries the column 2 away, then 3 away, and stops at the
        // first usable one, so each side gets at most one window per tier. With w=9 and doorX=4,
        // the left side uses x=2; on the right x=6 is a post, so x=7 is used.
        for (int tier : tiers) {
            for (int side = -1; side <= 1; side += 2) {
                for (int dx = 2; dx <= 3; dx++) {
                    int x = doorX + side * dx;
                    if (x < 1 || x > w - 2 || frontPost[x]) continue;
                    if (variant == V_L_SHAPE && x >= wingX0 && x <= wingX1) continue;
                    for (int y = tier; y <= tier + 1; y++) panes.add(new int[] {x, y, d - 1});
                    if (tier == 1) {
                        // 1階の窓だけ雨戸
                        for (int sx : new int[] {x - 1, x + 1}) {
                            boolean insideAwning = sx >= doorX - 1 && sx <= doorX + 1;
                            boolean insideWing = variant == V_L_SHAPE && sx >= wingX0 && sx <= wingX1;
                            if (sx >= 0 && sx <= w - 1 && !insideAwning && !insideWing) {
                                for (int y = 1; y <= 2; y++) {
                                    shutters.add(new int[] {sx, y, d});
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        // 側壁窓（主棟）: 各段65%
        for (int side = 0; side < 2; side++) {
            int x = side == 0 ? 0 : w - 1;
            boolean annexSide = annex && ((annexEast && x == w - 1) || (!annexEast && x == 0));
            boolean chimSide = chimney && ((chimneyEast && x == w - 1) || (!chimneyEast && x == 0));
            for (int z = 1 + step / 2; z <= d - 2; z += step) {
                // On the annex side, rows from aZ0-1 to aZ0+aD are skipped, one past each end of
                // the annex; rows within one of the chimney are skipped too.
                if (annexSide && z >= aZ0 - 1 && z <= aZ0 + aD) continue;
                if (chimSide && Math.abs(z - chZ) <= 1) continue;
                for (int tier : tiers) {
                    // Each tier rolls separately, and a roll is drawn only for rows that were not
                    // skipped.
                    if (r.nextInt(100) < 65) {
                        for (int y = tier; y <= tier + 1; y++) panes.add(new int[] {x, y, z});
                    }
                }
            }
        }
        // 背面の腰窓. A column on a back-wall post (every step-th x) moves one east, off the post.
        if (r.nextInt(100) < 60) {
            int x = xc + (r.nextInt(3) - 1);
            panes.add(new int[] {x % step == 0 ? x + 1 : x, 2, 0});
        }
        // The two-storey upper back window sits at y=6, with the same shift off post columns.
        if (variant == V_TWO_STORY && r.nextInt(100) < 60) {
            int x = xc + (r.nextInt(3) - 1);
            panes.add(new int[] {x % step == 0 ? x + 1 : x, 6, 0});
        }
        // 翼: 正面2窓＋外側面1窓
        if (variant == V_L_SHAPE) {
            // The wing's front windows flank wingCx; its outer side window sits in the wing's
            // second row, d+1.
            for (int x : new int[] {wingCx - 1, wingCx + 1}) {
                for (int y = 1; y <= 2; y++) panes.add(new int[] {x, y, frontZ});
            }
            panes.add(new int[] {wingLeft ? wingX0 : wingX1, 1, d + 1});
            panes.add(new int[] {wingLeft ? wingX0 : wingX1, 2, d + 1});
        }

        // ---- L4 壁: 最上段を除く外周1周（窓・出入口は除外）----
        for (int z = 0; z < d; z++) {
            for (int x = 0; x < w; x++) {
                boolean ring = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                if (!ring) continue;
                for (int y = 1; y <= h - 2; y++) {
                    if (x == doorX && z == d - 1 && y <= 1) continue;
                    if (annex && annexEast && x == w - 1 && z == aZc && y <= 1) continue;
                    if (annex && !annexEast && x == 0 && z == aZc && y <= 1) continue;
                    if (variant == V_L_SHAPE && z == d - 1 && (x == wingCx - 1 || x == wingCx) && y <= 1) {
                        continue;
                    }
                    if (containsPane(panes, x, y, z)) continue;
                    // Wall goes only where bp.isAirOrFree passes, and the L3 frame is already in
                    // bp when this test runs.
                    if (bp.isAirOrFree(x, y, z)) {
                        bp.put(4, x, y, z, Blueprint.Spec.of(pal.wall()));
                    }
                }
            }
        }
        // Wing walls have no doorway cells to skip, because the wing's opening is in the main
        // front wall.
        if (variant == V_L_SHAPE) {
            for (int z = d; z <= frontZ; z++) {
                for (int x = wingX0; x <= wingX1; x++) {
                    boolean ring = (z == frontZ) || (x == wingX0) || (x == wingX1);
                    if (!ring) continue;
                    for (int y = 1; y <= h - 2; y++) {
                        if (containsPane(panes, x, y, z)) continue;
                        if (bp.isAirOrFree(x, y, z)) {
                            bp.put(4, x, y, z, Blueprint.Spec.of(pal.wall()));
                        }
                    }
                }
            }
        }
        // Annex walls go on ring cells only, in rows 1..aH-2 under the beam at aH-1.
        if (annex) {
            for (int i = 0; i < aW; i++) {
                for (int zz = aZ0; zz < aZ0 + aD; zz++) {
                    int x = annexEast ? (w + i) : (-1 - i);
                    boolean outerEnd = i == aW - 1;
                    boolean ring = outerEnd || zz == aZ0 || zz == aZ0 + aD - 1;
                    if (!ring) continue;
                    for (int y = 1; y <= aH - 2; y++) {
                        if (bp.isFree(x, y, zz)) bp.put(4, x, y, zz, Blueprint.Spec.of(pal.wall()));
                    }
                }
            }
            // 妻面の腰窓
            int xOut = annexEast ? (w + aW - 1) : (-aW);
            // This pane is added after the annex walls were placed, so at (xOut, 1, aZc) it relies
            // on L6 applying over L4. When aH is 3 (a bungalow with h=4) no pane is added.
            if (aH >= 4) panes.add(new int[] {xOut, 1, aZc});
        }

        // ---- L5 屋根（寄棟 / 切妻）----
        if (hipRoof) {
            // For w=7 and d=8, maxLev is min(4,4)=4. lev counts rings in from the one-block
            // overhang, so the overhang lands at y=h-1 and each ring inward steps up by one.
            int maxLev = Math.min((w + 1) / 2, (d + 1) / 2);
            for (int x = -1; x <= w; x++) {
                for (int z = -1; z <= d; z++) {
                    int dxEdge = Math.min(x + 1, w - x), dzEdge = Math.min(z + 1, d - z);
                    int lev = Math.min(dxEdge, dzEdge), ry = h - 1 + lev;
                    // Cells at or above maxLev form the flat slab cap. Elsewhere the stair's
                    // facing is set by which edge is nearer, with x edges taking ties, and by
                    // which half of the house the cell is in.
                    if (lev >= maxLev) {
                        bp.put(5, x, ry, z, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
                    } else if (dxEdge <= dzEdge) {
                        bp.put(5, x, ry, z, Blueprint.Spec.of(pal.roofStair(),
                                "facing", (x < xc ? "east" : "west"), "half", "bottom"));
                    } else {
                        bp.put(5, x, ry, z, Blueprint.Spec.of(pal.roofStair(),
                                "facing", (z < d / 2 ? "south" : "north"), "half", "bottom"));
                    }
                }
            }
        } else {
            // 切妻: 妻壁（L字以外は正面のドーマー窓の位置を空ける）
            for (int gz : new int[] {0, d - 1}) {
                // The gable triangle's level min(x+1, w-x) rises to xc+1 at the ridge. For w=7 the
                // centre column gets gable blocks at y=h..h+2, just under the ridge slab at h+3,
                // and the edge columns get none.
                for (int x = 0; x < w; x++) {
                    int lev = Math.min(x + 1, w - x);
                    for (int y = h; y <= h - 2 + lev; y++) {
                        // The cell at (xc, h+1) on the front gable stays open for the dormer pane.
                        // The L shape keeps a solid front gable and gets its pane in the wing
                        // gable instead.
                        if (gz == d - 1 && x == xc && y == h + 1 && variant != V_L_SHAPE) continue;
                        bp.put(5, x, y, gz, Blueprint.Spec.of(pal.gable()));
                    }
                }
            }
            // 屋根面（1マスのオーバーハング）
            for (int col = -1; col <= w; col++) {
                // Columns -1 and w give lev 0 and sit at y=h-1. xc reaches the top level, xc+1,
                // and takes the slab instead of a stair.
                int lev = Math.min(col + 1, w - col), ry = h - 1 + lev;
                boolean overAnnex = annex && ((annexEast && col == w) || (!annexEast && col == -1));
                for (int z = -1; z <= d; z++) {
                    // カフの上の軒は主棟屋根を掛けない
                    // The main roof skips the eave strip over the annex, because the annex
                    // roof covers those cells.
                    if (overAnnex && z >= aZ0 - 1 && z <= aZ0 + aD) continue;
                    if (col == xc) {
                        bp.put(5, col, ry, z, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
                    } else {
                        bp.put(5, col, ry, z, Blueprint.Spec.of(pal.roofStair(),
                                "facing", (col < xc ? "east" : "west"), "half", "bottom"));
                    }
                }
            }
        }
        // 翼屋根（妻壁＋屋根面）
        if (variant == V_L_SHAPE) {
            for (int x = wingX0; x <= wingX1; x++) {
                int dx = x - wingX0;
                // Across the wing's width, dx 0..4 gives levels 1, 2, 3, 2, 1, so the wing gable
                // rises to h+1 in its middle column.
                int lev = Math.min(dx + 1, wingW - dx);
                for (int y = h; y <= h - 2 + lev; y++) {
                    if (x == wingCx && y == h) continue; // ドーマーの顔は開ける
                    bp.put(5, x, y, frontZ, Blueprint.Spec.of(pal.gable()));
                }
            }
            for (int col = wingX0 - 1; col <= wingX1 + 1; col++) {
                int dx = col - wingX0;
                // The max(0, ...) floors the overhang columns dx=-1 and dx=5 at lev 0, so they sit
                // at y=h-1, while the ridge over wingCx sits at h+2. Rows run from the main front
                // wall row d-1 to one past frontZ.
                int lev = Math.max(0, Math.min(dx + 1, wingW - dx)), ry = h - 1 + lev;
                for (int z = d - 1; z <= frontZ + 1; z++) {
                    if (col == wingCx) {
                        bp.put(5, col, ry, z, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
                    } else {
                        bp.put(5, col, ry, z, Blueprint.Spec.of(pal.roofStair(),
                                "facing", (col < wingCx ? "east" : "west"), "half", "bottom"));
                    }
                }
            }
        }
        // カフ屋根
        if (annex) {
            // i=aW is one column past the annex's outer wall, as an overhang, and c spans
            // aZ0-1..aZ0+aD, one extra row on each side. With aD=3, lev goes 0, 1, 2, 1, 0, so
            // lev==2 marks the ridge at aH+1.
            for (int i = 0; i <= aW; i++) {
                int x = annexEast ? (w + i) : (-1 - i);
                for (int c = 0; c <= aD + 1; c++) {
                    int z = (aZ0 - 1) + c;
                    int lev = Math.min(c, aD + 1 - c);
                    int ry = aH - 1 + lev;
                    if (lev == 2) {
                        bp.put(5, x, ry, z, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
                    } else {
                        bp.put(5, x, ry, z, Blueprint.Spec.of(pal.roofStair(),
                                "facing", (c < 2 ? "south" : "north"), "half", "bottom"));
                    }
                }
            }
            int xOut = annexEast ? (w + aW - 1) : (-aW);
            // Fills the cell under the ridge, above the outer-end beam.
            bp.put(5, xOut, aH, aZc, Blueprint.Spec.of(pal.gable()));
        }

        // ---- L6 開口: ドア・ポーチ・窓・雨戸 ----
        bp.put(6, doorX, 0, d - 1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "lower", "hinge", "left"));
        bp.put(6, doorX, 1, d - 1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "upper", "hinge", "left"));
        if (!hipRoof && variant != V_L_SHAPE) {
            bp.put(6, xc, h + 1, d - 1, Blueprint.Spec.of("minecraft:glass_pane")); // ドーマーの顔
        }
        if (variant == V_L_SHAPE) {
            bp.put(6, wingCx, h, frontZ, Blueprint.Spec.of("minecraft:glass_pane"));
        }
        // Every pane collected above (front, sides, back, wing and annex) is placed here in layer
        // 6.
        for (int[] p : panes) {
            bp.put(6, p[0], p[1], p[2], Blueprint.Spec.of("minecraft:glass_pane"));
        }
        for (int[] s : shutters) {
            // A shutter needs its cell in front of the wall to pass bp.isAirOrFree.
            if (bp.isAirOrFree(s[0], s[1], s[2])) {
                bp.put(6, s[0], s[1], s[2], Blueprint.Spec.of(pal.trapdoor(),
                        "facing", "south", "open", "true", "half", "bottom"));
            }
        }

        // ポーチ床＋雨除けスラブ
        int porchEndZ = variant == V_L_SHAPE ? frontZ : d + 1;
        for (int x = doorX - 1; x <= doorX + 1; x++) {
            for (int z = d; z <= porchEndZ; z++) {
                bp.put(6, x, -1, z, Blueprint.Spec.of(pal.floor()));
                bp.put(6, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
            }
            // An awning slab sits over the door at y=2; non-L houses add a lower slab one row
            // further out.
            bp.put(6, x, 2, d, Blueprint.Spec.of(pal.roofSlab(), "type", "top"));
            if (variant != V_L_SHAPE) {
                bp.put(6, x, 2, d + 1, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
            }
        }
        // フェンスの玄関灯＋反対側にトーチ
        for (int y = 0; y <= 1; y++) {
            // Fence posts two blocks high stand at the porch's outer corners.
            bp.put(6, doorX - 1, y, porchEndZ, Blueprint.Spec.of(pal.fence()));
            bp.put(6, doorX + 1, y, porchEndZ, Blueprint.Spec.of(pal.fence()));
        }
        boolean lampLeft = r.nextBoolean();
        int lampPostX = lampLeft ? doorX - 1 : doorX + 1;
        // The lantern sits at y=2 on top of the chosen fence post, which for both branches is in
        // row porchEndZ.
        if (variant == V_L_SHAPE) {
            // 玄関灯はポーチ先端の柵の上
            bp.put(6, lampPostX, 2, porchEndZ,
                    Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        } else {
            bp.put(6, lampPostX, 2, d + 1,
                    Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        }
        // A torch goes at y=1 on the other side, in the row just in front of the wall.
        bp.put(6, lampLeft ? doorX + 1 : doorX - 1, 1, d,
                Blueprint.Spec.of("minecraft:wall_torch", "facing", "south"));

        // ---- L7 煙突 ----
        if (chimney) {
            // The chimney column starts at -1, meeting the L2 footing at -2, and a lit campfire
            // caps it at chTop.
            for (int y = -1; y <= chTop - 1; y++) {
                bp.put(7, chX, y, chZ, Blueprint.Spec.of(pal.chimney()));
            }
            bp.put(7, chX, chTop, chZ, Blueprint.Spec.of("minecraft:campfire", "lit", "true"));
        }

        // ---- L8 内装: 西寄り＝生活、東寄り＝作業（バリアント差し替え）----
        int wx = w - 2;
        if (variant == V_TWO_STORY) {
            bp.put(8, wx, 0, 2, Blueprint.Spec.of("minecraft:crafting_table"));
            bp.put(8, wx, 0, 3, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
            bp.put(8, wx, 0, d - 2, Blueprint.Spec.of("minecraft:chest", "facing", "west"));
            // 本棚列＋2階床＋階段＋手すり＋寝床＋ラグ
            bp.put(8, 3, 0, 1, Blueprint.Spec.of("minecraft:bookshelf"));
            bp.put(8, 4, 0, 1, Blueprint.Spec.of("minecraft:bookshelf"));
            // The upper floor covers the whole interior at y=4 except a stair well at x=1, z=3..6.
            for (int z = 1; z <= d - 2; z++) {
                for (int x = 1; x <= w - 2; x++) {
                    boolean well = x == 1 && z >= 3 && z <= 6; // 階段ウェル
                    if (!well) bp.put(8, x, 4, z, Blueprint.Spec.of(pal.floor()));
                }
            }
            // A five-step stair in column x=1: step i sits at y=i, z=2+i, reaching floor level y=4
            // at z=6, with wall blocks stacked under each step to carry it.
            for (int i = 0; i <= 4; i++) {
                bp.put(8, 1, i, 2 + i, Blueprint.Spec.of(stairFor(pal), "facing", "south", "half", "bottom"));
                for (int y = 0; y < i; y++) bp.put(8, 1, y, 2 + i, Blueprint.Spec.of(pal.wall()));
            }
            // A fence at (2, 5, 6) rails the well's open side at the top of the stairs.
            bp.put(8, 2, 5, 6, Blueprint.Spec.of(pal.fence()));
            bp.put(8, wx, 5, 1, Blueprint.Spec.of(pal.bed(), "facing", "north", "part", "head"));
            bp.put(8, wx, 5, 2, Blueprint.Spec.of(pal.bed(), "facing", "north", "part", "foot"));
            for (int x = xc; x <= xc + 1; x++) {
                for (int z = 3; z <= 4; z++) {
                    // The upper-floor rug goes only where bp.isAirOrFree passes.
                    if (bp.isAirOrFree(x, 5, z)) bp.put(8, x, 5, z, Blueprint.Spec.of(pal.carpet()));
                }
            }
            bp.put(8, 3, 5, 1, Blueprint.Spec.of("minecraft:bookshelf"));
            bp.put(8, 3, 6, 1, Blueprint.Spec.of(pal.pottedFlower()));
            bp.put(8, 4, 5, 1, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
            // A lantern hangs under the upper floor at mid-depth.
            bp.put(8, xc, 3, d / 2, Blueprint.Spec.of("minecraft:lantern", "hanging", "true"));
            // A step of max(1, size-1) visits only the first and last rafters: sizes 2 and 3 give
            // indices 0 and size-1, and size 1 gives index 0 alone. Lanterns hang at h-2, just
            // under the rafter's beam row.
            for (int i = 0; i < rafters.size(); i += Math.max(1, rafters.size() - 1)) {
                int z = rafters.get(i);
                if (bp.isAirOrFree(xc, h - 2, z)) {
                    bp.put(8, xc, h - 2, z, Blueprint.Spec.of("minecraft:lantern", "hanging", "true"));
                }
            }
        } else {
            // One-storey layout: the bed in the corner at x=1, z=1..2, bookshelves with a pot at
            // x=3..4, and the work corner along wx.
            bp.put(8, 1, 0, 1, Blueprint.Spec.of(pal.bed(), "facing", "north", "part", "head"));
            bp.put(8, 1, 0, 2, Blueprint.Spec.of(pal.bed(), "facing", "north", "part", "foot"));
            bp.put(8, 3, 0, 1, Blueprint.Spec.of("minecraft:bookshelf"));
            bp.put(8, 4, 0, 1, Blueprint.Spec.of("minecraft:bookshelf"));
            bp.put(8, 3, 1, 1, Blueprint.Spec.of(pal.pottedFlower()));
            bp.put(8, wx, 0, 2, Blueprint.Spec.of("minecraft:crafting_table"));
            bp.put(8, wx, 0, 3, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
            bp.put(8, wx, 0, d - 2, Blueprint.Spec.of("minecraft:chest", "facing", "west"));
            for (int i = 0; i < rafters.size(); i += Math.max(1, rafters.size() - 1)) {
                int z = rafters.get(i);
                if (bp.isAirOrFree(xc, h - 2, z)) {
                    bp.put(8, xc, h - 2, z, Blueprint.Spec.of("minecraft:lantern", "hanging", "true"));
                }
            }
        }
        // かまど（煙突側の壁際。階段と重なるなら反対側）
        if (chimney) {
            // The furnace goes in the interior column beside the chimney's side wall, facing into
            // the room.
            int kx = chimneyEast ? w - 2 : 1;
            String face = chimneyEast ? "west" : "east";
            // On the two-storey plan the stair run fills x=1, z=2..6, and chZ (d-3 or d-4) is at
            // least 4. So a west chimney with chZ of 6 or less moves the furnace to the east
            // column.
            boolean stairSpot = variant == V_TWO_STORY && kx == 1 && chZ >= 2 && chZ <= 6;
            if (!stairSpot) {
                bp.put(8, kx, 0, chZ, Blueprint.Spec.of("minecraft:furnace", "facing", face));
                // chZ-1 >= 4 keeps the smoker off the crafting table and barrel at z=2..3 in the
                // wx column and off the bed at x=1, z=1..2. With d=8, chZ=5 gives a smoker at z=4,
                // and chZ=4 gives none.
                if (chZ - 1 >= 4) {
                    bp.put(8, kx, 0, chZ - 1, Blueprint.Spec.of("minecraft:smoker", "facing", face));
                }
            } else {
                bp.put(8, w - 2, 0, chZ, Blueprint.Spec.of("minecraft:furnace", "facing", "west"));
            }
        }
        // 中央ラグ＋翼の織機コーナー＋カフ貯蔵
        int cz = d / 2;
        // A 2x2 rug near the middle of the floor (d=8 and w=9 give x=4..5, z=4..5), placed only
        // where bp.isAirOrFree passes.
        for (int x = xc; x <= xc + 1; x++) {
            for (int z = cz; z <= cz + 1; z++) {
                if (bp.isAirOrFree(x, 0, z)) bp.put(8, x, 0, z, Blueprint.Spec.of(pal.carpet()));
            }
        }
        if (variant == V_L_SHAPE) {
            // Wing furniture: a loom in its second row, two stairs facing each other as seats with
            // a carpet between them in the third row, and a barrel topped by a lantern in the
            // first row.
            int wz = d + 1;
            bp.put(8, wingCx, 0, wz, Blueprint.Spec.of("minecraft:loom", "facing", "south"));
            bp.put(8, wingCx - 1, 0, wz + 1,
                    Blueprint.Spec.of(stairFor(pal), "facing", "east", "half", "bottom"));
            bp.put(8, wingCx + 1, 0, wz + 1,
                    Blueprint.Spec.of(stairFor(pal), "facing", "west", "half", "bottom"));
            bp.put(8, wingCx, 0, wz + 1, Blueprint.Spec.of(pal.carpet()));
            bp.put(8, wingCx - 1, 0, d, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
            bp.put(8, wingCx - 1, 1, d, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        }
        if (annex) {
            // Barrels start at the second annex column (w+1 or -2), leaving the column just inside
            // the annex doorway open. A 4-wide annex adds a second barrel one column further out,
            // still short of the outer wall.
            int bx0 = annexEast ? w + 1 : -2;
            bp.put(8, bx0, 0, aZc, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
            if (aW >= 4) bp.put(8, annexEast ? w + 2 : -3, 0, aZc,
                    Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
            bp.put(8, bx0, 1, aZc, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        }

        // ---- L9 外構: 途中で1マス横にずれる道 ----
        int shiftNow = 0;
        for (int k = 0; k < pathLen; k++) {
            int z = pathZ0 + k;
            if (k == bendAt) shiftNow = bend;
            for (int x = pathX0 + shiftNow; x <= pathX0 + 1 + shiftNow; x++) {
                // The path surface comes from the weighted pool at y=-1, with two dirt blocks
                // under it.
                bp.put(9, x, -1, z, pick(r, pal.pathPool()));
                bp.put(9, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
                bp.put(9, x, -3, z, Blueprint.Spec.of("minecraft:dirt"));
            }
            // 道の両脇のアクセント
            for (int ex : new int[] {pathX0 + shiftNow - 1, pathX0 + 2 + shiftNow}) {
                // Each edge column rolls on its own: under 25 gives a cobblestone, 25..49 a grass
                // block with grass on top, and otherwise nothing.
                int edgeRoll = r.nextInt(100);
                if (edgeRoll < 25) {
                    bp.put(9, ex, -1, z, Blueprint.Spec.of("minecraft:cobblestone"));
                } else if (edgeRoll < 50) {
                    bp.put(9, ex, -1, z, Blueprint.Spec.of("minecraft:grass_block"));
                    bp.put(9, ex, 0, z, Blueprint.Spec.of("minecraft:grass"));
                }
            }
        }
        // The lamp stands on the last path row, in the edge column on the side the path jogged
        // toward, and is placed after that row's edge accents in the same layer.
        int lampX = bend > 0 ? pathX0 + 2 + shiftNow : pathX0 - 1 + shiftNow;
        int lampZ = pathZ0 + pathLen - 1;
        bp.put(9, lampX, -1, lampZ, Blueprint.Spec.of("minecraft:cobblestone"));
        bp.put(9, lampX, -2, lampZ, Blueprint.Spec.of("minecraft:dirt"));
        bp.put(9, lampX, 0, lampZ, Blueprint.Spec.of(pal.fence()));
        bp.put(9, lampX, 1, lampZ, Blueprint.Spec.of(pal.fence()));
        bp.put(9, lampX, 2, lampZ, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));

        // 花壇（道の脇、空いている所だけ）
        int gx0 = gardenEast ? doorX + 2 : doorX - 3;
        for (int gx = gx0; gx <= gx0 + 1; gx++) {
            for (int gz = pathZ0; gz <= pathZ0 + 2; gz++) {
                // Cells that fail bp.isFree at y=-1 are skipped, and no flower is drawn for them.
                if (!bp.isFree(gx, -1, gz)) continue;
                bp.put(9, gx, -1, gz, Blueprint.Spec.of("minecraft:grass_block"));
                bp.put(9, gx, -2, gz, Blueprint.Spec.of("minecraft:dirt"));
                String flower = pal.flowers()[r.nextInt(pal.flowers().length)];
                // Pink petals get a flower_amount of 2..4. A peony is two blocks tall, so its
                // upper half goes at y=1.
                if (flower.endsWith("pink_petals")) {
                    bp.put(9, gx, 0, gz,
                            Blueprint.Spec.of(flower, "flower_amount", String.valueOf(2 + r.nextInt(3))));
                } else {
                    bp.put(9, gx, 0, gz, Blueprint.Spec.of(flower));
                    if (flower.endsWith("peony")) bp.put(9, gx, 1, gz, Blueprint.Spec.of(flower, "half", "upper"));
                }
            }
        }
        // 低木（リーフ・persistent・敷地外周）
        int bushFrontZ = frontZ + 1;
        // Candidate spots in the order tried: the two front corners of the plot, beside the side
        // walls near the front and near the back, then either side of the door.
        int[][] bushSpots = new int[][] {{1, bushFrontZ}, {w - 2, bushFrontZ}, {-1, d - 2},
                {w, d - 2}, {-1, 2}, {w, 2}, {doorX - 2, bushFrontZ}, {doorX + 2, bushFrontZ}};
        int bushes = 0;
        for (int[] b : bushSpots) {
            // The limit 3+nextInt(3) is drawn anew before each spot, and the loop stops once the
            // count reaches that pass's draw, so no more than 5 bushes are placed.
            if (bushes >= 3 + r.nextInt(3)) break;
            // Each spot has a 55% chance, and both the spot and the ground cell below it must pass
            // isFree.
            if (r.nextInt(100) < 55 && bp.isFree(b[0], 0, b[1]) && bp.isFree(b[0], -1, b[1])) {
                bp.put(9, b[0], 0, b[1], Blueprint.Spec.of(pal.leaves(), "persistent", "true"));
                bushes++;
            }
        }
        // 丸い庭木（30%・花壇と反対側・既存ブロックを割らない）
        if (r.nextInt(100) < 30) {
            // The tree stands 4 columns from the door on the side opposite the garden, in the
            // second path row.
            int tx = gardenEast ? doorX - 4 : doorX + 4, tz = pathZ0 + 1;
            boolean clearSpot = true;
            // The whole trunk-and-crown column, y=0..4, must pass isAirOrFree before anything is
            // placed.
            for (int y = 0; y <= 4 && clearSpot; y++) clearSpot = bp.isAirOrFree(tx, y, tz);
            if (clearSpot) {
                for (int y = 0; y <= 2; y++) bp.put(9, tx, y, tz, Blueprint.Spec.of(pal.log(), "axis", "y"));
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        for (int y = 2; y <= 3; y++) {
                            // The canopy is a 3x3 ring at y=2 around the trunk top and a full 3x3
                            // at y=3, with each corner cell dropped on a separate 35% roll, topped
                            // by one leaf at y=4.
                            if (dx == 0 && dz == 0 && y == 2) continue;
                            if (Math.abs(dx) == 1 && Math.abs(dz) == 1 && r.nextInt(100) < 35) continue;
                            if (bp.isAirOrFree(tx + dx, y, tz + dz)) {
                                bp.put(9, tx + dx, y, tz + dz,
                                        Blueprint.Spec.of(pal.leaves(), "persistent", "true"));
                            }
                        }
                    }
                }
                bp.put(9, tx, 4, tz, Blueprint.Spec.of(pal.leaves(), "persistent", "true"));
            }
        }

        // The bounds passed are the L1 clear box's x range and its z range -2..frontZ+3; the
        // approach strip beyond that box is not included.
        return new PlanResult("house", pal.name(), bp.ordered(), doorX, pathZ0,
                clrMinX, clrMaxX, -2, frontZ + 3);
    }

    /**
     * Picks stairs that match the floor: "minecraft:spruce_planks" becomes
     * "minecraft:spruce_stairs" and "minecraft:bamboo_mosaic" becomes
     * "minecraft:bamboo_mosaic_stairs". Any other floor falls back to the roof stair.
     */
    private static String stairFor(Palette pal) {
        String planks = pal.floor();
        if (planks.endsWith("_planks")) {
            return planks.substring(0, planks.length() - "_planks".length()) + "_stairs";
        }
        if (planks.endsWith("_mosaic")) {
            return planks.substring(0, planks.length() - "_mosaic".length()) + "_mosaic_stairs";
        }
        return pal.roofStair();
    }

    /**
     * A uniform pick from the pool with one draw from r per call; repeated entries in a pool
     * weight the result.
     */
    private static Blueprint.Spec pick(Random r, String[] pool) {
        return Blueprint.Spec.of(pool[r.nextInt(pool.length)]);
    }

    /**
     * A linear scan for an exact (x, y, z) match, run once per wall cell, so its cost grows with
     * the number of panes.
     */
    private static boolean containsPane(List<int[]> panes, int x, int y, int z) {
        for (int[] p : panes) {
            if (p[0] == x && p[1] == y && p[2] == z) return true;
        }
        return false;
    }

    /**
     * Stirs the seed by adding a constant, then two rounds of xor-shift and multiply, then a final
     * xor-shift. The output depends only on the input, so generate returns the same plan for the
     * same seed.
     */
    private static long mix64(long seed) {
        long z = seed + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
