/*
 * Builds a seeded castle blueprint: generate scrambles the seed, draws a palette and the overall
 * dimensions, then fills one Blueprint in a fixed order. The order runs from air, through
 * below-grade fill, curtain wall, corner towers, gatehouse, keep shell and rooms, and courtyard
 * props, to a road outside the gate. Every position is derived from w, d, cx, wh, th, k, kh and
 * the keep bounds, so features line up on the shared centre column cx. All block choices come from
 * one Random, and pick and underpin draw from it per block. Reordering or adding any step
 * therefore changes every later random choice for a given seed.
 */
package com.teltanex.build;

import java.util.Random;

/**
 * Pure, seeded castle planner.
 *
 * <p>A two-thick curtain wall with four square corner towers and a central
 * gatehouse encloses a courtyard with a two-storey keep, a well, a lean-to
 * stable and a small garden, plus an approach road outside the gate.</p>
 */
public final class CastlePlanner {

    /** Cohesive palette: name plus wall/roof/trim and layout material pools. */
    private record CPalette(String name, String[] wallPool, String accent,
                            String pillar, String floorHall, String floorUpper,
                            boolean coneRoofs, String roofStair, String roofFull,
                            String roofSlab, String door, String fence,
                            String bannerWall, String bannerStand, String carpet,
                            String bed, String[] roadPool, String[] flowers,
                            String leaves) {
    }

    /**
     * Three palettes, chosen with equal chance by r.nextInt(3) in generate. Only ancient_fort sets
     * coneRoofs to false, which gives its corner towers crenellated tops instead of cones.
     */
    private static final CPalette[] PALETTES = {
            // kingdom_castle — the classic blue-and-grey stronghold
            new CPalette("kingdom_castle",
                    new String[]{"minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:cracked_stone_bricks", "minecraft:mossy_stone_bricks"},
                    "minecraft:chiseled_stone_bricks", "minecraft:polished_andesite",
                    "minecraft:smooth_stone", "minecraft:oak_planks", true,
                    "minecraft:deepslate_tile_stairs", "minecraft:deepslate_tiles",
                    "minecraft:deepslate_tile_slab", "minecraft:oak_door",
                    "minecraft:oak_fence", "minecraft:blue_wall_banner",
                    "minecraft:blue_banner", "minecraft:blue_carpet",
                    "minecraft:blue_bed",
                    new String[]{"minecraft:dirt_path", "minecraft:dirt_path",
                            "minecraft:gravel", "minecraft:gravel", "minecraft:andesite"},
                    new String[]{"minecraft:cornflower", "minecraft:oxeye_daisy",
                            "minecraft:azure_bluet"},
                    "minecraft:oak_leaves"),

            // ancient_fort — older, crumblier and greener
            new CPalette("ancient_fort",
                    new String[]{"minecraft:stone_bricks", "minecraft:stone_bricks",
                            "minecraft:stone_bricks", "minecraft:mossy_stone_bricks",
                            "minecraft:mossy_stone_bricks", "minecraft:cobblestone",
                            "minecraft:cobblestone", "minecraft:mossy_cobblestone"},
                    "minecraft:chiseled_stone_bricks", "minecraft:cobblestone",
                    "minecraft:cobblestone", "minecraft:spruce_planks", false,
                    "minecraft:spruce_stairs", "minecraft:spruce_planks",
                    "minecraft:spruce_slab", "minecraft:spruce_door",
                    "minecraft:spruce_fence", "minecraft:green_wall_banner",
                    "minecraft:green_banner", "minecraft:green_carpet",
                    "minecraft:green_bed",
                    new String[]{"minecraft:coarse_dirt", "minecraft:gravel",
                            "minecraft:gravel", "minecraft:dirt_path"},
                    new String[]{"minecraft:oxeye_daisy", "minecraft:dandelion",
                            "minecraft:poppy"},
                    "minecraft:azalea_leaves"),

            // white_heron — elegant pale stone with dark-wood trim
            new CPalette("white_heron",
                    new String[]{"minecraft:polished_diorite", "minecraft:polished_diorite",
                            "minecraft:polished_diorite", "minecraft:polished_diorite",
                            "minecraft:diorite", "minecraft:diorite",
                            "minecraft:white_terracotta", "minecraft:white_terracotta"},
                    "minecraft:dark_oak_planks", "minecraft:dark_oak_log",
                    "minecraft:dark_oak_planks", "minecraft:dark_oak_planks", true,
                    "minecraft:dark_oak_stairs", "minecraft:dark_oak_planks",
                    "minecraft:dark_oak_slab", "minecraft:dark_oak_door",
                    "minecraft:dark_oak_fence", "minecraft:red_wall_banner",
                    "minecraft:red_banner", "minecraft:red_carpet",
                    "minecraft:red_bed",
                    new String[]{"minecraft:dirt_path", "minecraft:dirt_path",
                            "minecraft:gravel", "minecraft:cobblestone"},
                    new String[]{"minecraft:peony", "minecraft:oxeye_daisy",
                            "minecraft:poppy"},
                    "minecraft:azalea_leaves"),
    };

    /**
     * Only static helpers live here, so the private constructor keeps the class from being
     * instantiated.
     */
    private CastlePlanner() {
    }

    /**
     * The Random is seeded only from mix64(seed), and its draws run in a fixed order, so one seed
     * always replays the same sequence of choices.
     */
    public static PlanResult generate(long seed) {
        // Scrambling first keeps neighbouring seeds from giving java.util.Random closely related
        // opening draws. The palette is then the very first draw.
        Random r = new Random(mix64(seed));
        CPalette pal = PALETTES[r.nextInt(PALETTES.length)];
        // Sizes stay odd so the gate and keep share a centred axis.
        int w = 33 + 4 * r.nextInt(2);            // 33 or 37
        int d = 33 + 4 * r.nextInt(2);            // 33 or 37
        // cx is the exact middle column: 16 for w = 33 (columns 0..32) and 18 for w = 37. The
        // gate, roads, keep door and rooftop turret are all placed relative to it.
        int cx = (w - 1) / 2;
        // wh sets the curtain top and, through it, the tower platforms, the gatehouse block and
        // the tower height th.
        int wh = 7 + r.nextInt(2);                // bailey curtain height 7..8
        // With wh = 7, each tower shaft runs from y = 0 to 11, so th = 12.
        int th = wh + 5;                           // corner tower shaft height
        int k = 13 + 2 * r.nextInt(2);            // keep size 13 or 15
        int kh = 17 + 2 * r.nextInt(2);           // keep height 17 or 19
        // With cx = 16 and k = 13 the keep spans x 10..22, and with k = 15 it spans x 9..23; (k -
        // 1) / 2 keeps cx in the middle.
        int kx0 = cx - (k - 1) / 2;
        int kx1 = kx0 + k - 1;
        // The keep sits at the north end, z 4..16 when k = 13. This leaves the southern part of
        // the bailey, z 17..30 when d = 33, for the road, well and stable between keep and gate.
        int kz0 = 4;
        int kz1 = kz0 + k - 1;
        // One coin flip sets the courtyard layout. True puts the well and garden on the west side
        // and the stable on the east; false mirrors them.
        boolean wellWest = r.nextBoolean();

        // The air envelope below spans x -4..w+3, z -4..d+9 and y 0..kh+8. It covers the towers
        // that jut three blocks outside the footprint, the road out to z = d + 8, and the keep
        // turret banner at kh + 4.
        Blueprint bp = new Blueprint();

        // Clear the air envelope from y=0 to kh+8, including the approach beyond the gate.
        for (int y = 0; y <= kh + 8; y++)
            for (int z = -4; z <= d + 9; z++)
                for (int x = -4; x <= w + 3; x++)
                    bp.air(1, x, y, z);

        // ---- Bailey underpinning (walls + corner towers) below grade ----
        for (int z = 0; z < d; z++) {
            // Only the two outermost rings of the footprint are underpinned here, matching the
            // two-thick curtain wall. The yard inside gets a shallower dirt fill later.
            for (int x = 0; x < w; x++) {
                boolean outer = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                // inner marks the second ring (x or z at 1 or size - 2), excluding cells already
                // counted as outer, so no column is filled twice.
                boolean inner = !outer && (x == 1 || x == w - 2 || z == 1 || z == d - 2);
                if (outer || inner) underpin(bp, r, pal, x, z, 8);
            }
        }
        // Tower centres sit on the four corner cells of the bailey. Each 7x7 tower therefore
        // straddles a wall corner and reaches three blocks outside the footprint, out to -3 or
        // size + 2.
        int[][] towerCenters = {{0, 0}, {w - 1, 0}, {0, d - 1}, {w - 1, d - 1}};
        for (int[] tc : towerCenters) {
            // Only each tower's outer ring gets the eight-deep fill; its interior receives a
            // single floor block at y = -1 later.
            for (int dz = -3; dz <= 3; dz++)
                for (int dx = -3; dx <= 3; dx++)
                    if (Math.abs(dx) == 3 || Math.abs(dz) == 3)
                        underpin(bp, r, pal, tc[0] + dx, tc[1] + dz, 8);
        }

        // ---- Courtyard grade. The keep floor is hall flooring over
        //         dirt; the yard is mixed grass/coarse dirt. ----
        for (int z = kz0; z <= kz1; z++)
            for (int x = kx0; x <= kx1; x++) {
                // The keep's edge ring is underpinned eight deep to carry the shell, while the
                // interior gets hall flooring at y = -1 over one layer of dirt.
                boolean ring = x == kx0 || x == kx1 || z == kz0 || z == kz1;
                if (ring) {
                    underpin(bp, r, pal, x, z, 8);
                } else {
                    bp.put(2, x, -1, z, Blueprint.Spec.of(pal.floorHall()));
                    bp.put(2, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
                }
            }
        // The yard fill covers x and z from 2 to size - 3, exactly the area inside the two wall
        // rings. It skips the keep rectangle so the hall floor is not overwritten.
        for (int z = 2; z <= d - 3; z++)
            for (int x = 2; x <= w - 3; x++) {
                if (x >= kx0 && x <= kx1 && z >= kz0 && z <= kz1) continue;
                // About nine cells in ten are grass, because r.nextInt(10) < 9 holds for the
                // values 0..8.
                bp.put(2, x, -1, z, Blueprint.Spec.of(r.nextInt(10) < 9
                        ? "minecraft:grass_block" : "minecraft:coarse_dirt"));
                bp.put(2, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
                bp.put(2, x, -3, z, Blueprint.Spec.of("minecraft:dirt"));
            }

        // ---- Curtain wall ring (2 thick) with crenellations -------------
        for (int z = 0; z < d; z++)
            for (int x = 0; x < w; x++) {
                boolean outer = x == 0 || x == w - 1 || z == 0 || z == d - 1;
                boolean inner = !outer && (x == 1 || x == w - 2 || z == 1 || z == d - 2);
                if (!outer && !inner) continue;
                // side labels each wall block by its face: the two front rows (z >= d - 2) are 0,
                // the back rows 3, the east rows 1 and the rest 2. The front and back tests come
                // first, so corner cells belong to those faces, the same numbering keepSide uses.
                int side = z >= d - 2 ? 0 : z <= 1 ? 3 : x >= w - 2 ? 1 : 2;
                // gateCol marks the three centre columns cx - 1..cx + 1 in both front rows, which
                // is x 15..17 when cx = 16.
                boolean gateCol = z >= d - 2 && x >= cx - 1 && x <= cx + 1;
                // Wall runs solid from y = 0 to wh - 1. In the gate columns, y 0..3 is skipped,
                // leaving a three-wide gap that the arch stairs and bars below partly close at y =
                // 3.
                for (int y = 0; y <= wh - 1; y++) {
                    if (gateCol && y <= 3) continue;  // gate clearance
                    bp.put(3, side, x, y, z, pick(r, pal.wallPool()));
                }
                // Only the outer ring rises past wh - 1: one full course at wh, then merlons where
                // x + z is even, alternating with gaps. The inner ring stops at wh - 1, so its top
                // is the walking level behind the parapet.
                if (outer) {
                    bp.put(3, side, x, wh, z, pick(r, pal.wallPool()));
                    if (((x + z) & 1) == 0)
                        bp.put(3, side, x, wh + 1, z, pick(r, pal.wallPool()));
                }
            }

        // ---- Gate: arch stairs and portcullis bars ----------------------
        bp.put(3, cx - 1, 3, d - 2, Blueprint.Spec.of(stairsOf(pal),
                "facing", "east", "half", "top"));
        // The two top-half stairs at y = 3 on the inner row face each other (east at cx - 1, west
        // at cx + 1) and round the corners of the opening. The centre cell above the passage stays
        // open.
        bp.put(3, cx + 1, 3, d - 2, Blueprint.Spec.of(stairsOf(pal),
                "facing", "west", "half", "top"));
        // On the outer row, iron bars fill y = 3 across all three gate columns; the accent frieze
        // later sits directly above them at y = 4.
        for (int x = cx - 1; x <= cx + 1; x++)
            bp.put(3, x, 3, d - 1, Blueprint.Spec.of("minecraft:iron_bars"));

        // Arrow slits along the front wall
        for (int x = 5; x < w - 5; x += 6)
            if (Math.abs(x - cx) > 3)
                bp.air(3, x, wh - 3, d - 1);

        // ---- Corner towers: 7x7 shafts, arrow slits, roofs --------------
        for (int t = 0; t < 4; t++) {
            int tcx = towerCenters[t][0];
            int tcz = towerCenters[t][1];
            // group numbers the towers 1..4 in towerCenters order: north-west, north-east,
            // south-west, south-east.
            int group = 1 + t;
            for (int dz = -3; dz <= 3; dz++)
                for (int dx = -3; dx <= 3; dx++) {
                    int x = tcx + dx, z = tcz + dz;
                    boolean ring = Math.abs(dx) == 3 || Math.abs(dz) == 3;
                    // Ring cells are solid from y = 0 to th - 1. Interior cells are cleared up to
                    // th - 2 and capped at th - 1, giving a hollow shaft between a floor at y = -1
                    // and a ceiling at th - 1.
                    if (ring) {
                        for (int y = 0; y <= th - 1; y++)
                            bp.put(4, group, x, y, z, pick(r, pal.wallPool()));
                    } else {
                        // Hollow interior with a floor and a ceiling
                        for (int y = 0; y <= th - 2; y++)
                            bp.air(4, group, x, y, z);
                        bp.put(4, group, x, -1, z, Blueprint.Spec.of(pal.floorHall()));
                        bp.put(4, group, x, th - 1, z, pick(r, pal.wallPool()));
                    }
                }
            // Doorway on the bailey-facing wall so it reads as enterable
            int doorX = tcx + (tcx == 0 ? 3 : -3);
            // The doorway is cut in the ring wall that faces into the bailey, two cells off the
            // corner. For the tower at (0, 0) it lands at (3, 2), just past the wall row z = 1, so
            // it opens into the yard rather than into the curtain.
            int doorZ = tcz + (tcz == 0 ? 2 : -2);
            bp.air(4, group, doorX, 0, doorZ);
            bp.air(4, group, doorX, 1, doorZ);
            // Two slits on the outward walls
            int slitX = tcx + (tcx == 0 ? -3 : 3);
            // Both slits go in the outward-facing ring walls, on the tower's centre lines, at y =
            // th - 4, which is y = 8 when th = 12.
            int slitZ = tcz + (tcz == 0 ? -3 : 3);
            bp.air(4, group, slitX, th - 4, tcz);
            bp.air(4, group, tcx, th - 4, slitZ);
            // Platform at wall-walk height with openings onto the adjoining walls
            int sx = tcx == 0 ? 1 : -1;
            // sx and sz point from the tower centre toward the bailey; they place the wall-walk
            // openings below.
            int sz = tcz == 0 ? 1 : -1;
            // The platform fills the 5x5 interior at y = wh - 1, the same level as the top of the
            // inner curtain row, so the wall walk carries on through the tower.
            for (int dz = -2; dz <= 2; dz++)
                for (int dx = -2; dx <= 2; dx++)
                    bp.put(4, group, tcx + dx, wh - 1, tcz + dz,
                            pick(r, pal.wallPool()));
            // At y = wh and wh + 1, two-wide openings are cut in the two inward ring walls, lined
            // up with the two curtain rows. For the tower at (0, 0), cells (3, 0) and (3, 1) meet
            // the north wall rows z = 0 and 1, and cells (0, 3) and (1, 3) meet the west wall
            // columns x = 0 and 1.
            for (int y = wh; y <= wh + 1; y++) {
                bp.air(4, group, tcx + sx * 3, y, tcz);
                bp.air(4, group, tcx + sx * 3, y, tcz + sz);
                bp.air(4, group, tcx, y, tcz + sz * 3);
                bp.air(4, group, tcx + sx, y, tcz + sz * 3);
            }
            // Roof: cone capped by a slab, or a crenellated parapet
            if (pal.coneRoofs()) {
                // The cone starts with an eave of top slabs one block outside the ring (distance
                // 4) at y = th - 1, level with the shaft ceiling.
                for (int dz = -4; dz <= 4; dz++)
                    for (int dx = -4; dx <= 4; dx++)
                        if (Math.abs(dx) == 4 || Math.abs(dz) == 4)
                            bp.put(4, group, tcx + dx, th - 1, tcz + dz,
                                    Blueprint.Spec.of(pal.roofSlab(), "type", "top"));
                // Rings 3, 2 and 1 are laid at y = th, th + 1 and th + 2, each one block narrower
                // than the last. Corners are full blocks, edges are bottom stairs, and the cells
                // inside each ring are filled solid.
                for (int ring = 3; ring >= 1; ring--) {
                    int y = th + (3 - ring);
                    for (int dz = -ring; dz <= ring; dz++)
                        for (int dx = -ring; dx <= ring; dx++) {
                            if (Math.abs(dx) != ring && Math.abs(dz) != ring) continue;
                            boolean corner = Math.abs(dx) == ring && Math.abs(dz) == ring;
                            if (corner)
                                bp.put(4, group, tcx + dx, y, tcz + dz,
                                        Blueprint.Spec.of(pal.roofFull()));
                            else {
                                // Each edge stair faces the tower axis (the west edge faces east,
                                // the north edge faces south, and so on), so its tall side is
                                // inward and the roof slopes down toward the outside.
                                String facing = Math.abs(dx) == ring ? (dx < 0 ? "east" : "west")
                                        : (dz < 0 ? "south" : "north");
                                bp.put(4, group, tcx + dx, y, tcz + dz,
                                        Blueprint.Spec.of(pal.roofStair(),
                                                "facing", facing, "half", "bottom"));
                            }
                        }
                    for (int dz = -ring + 1; dz <= ring - 1; dz++)
                        for (int dx = -ring + 1; dx <= ring - 1; dx++)
                            bp.put(4, group, tcx + dx, y, tcz + dz,
                                    Blueprint.Spec.of(pal.roofFull()));
                }
                // Ring 1 leaves a single full block at the centre of y = th + 2, and this bottom
                // slab caps it.
                bp.put(4, group, tcx, th + 3, tcz, Blueprint.Spec.of(pal.roofSlab(),
                        "type", "bottom"));
            } else {
                // Without cones, the ring wall gets one more course at th and merlons at th + 1,
                // using the same even x + z rule as the curtain.
                for (int dz = -3; dz <= 3; dz++)
                    for (int dx = -3; dx <= 3; dx++) {
                        if (Math.abs(dx) != 3 && Math.abs(dz) != 3) continue;
                        int x = tcx + dx, z = tcz + dz;
                        bp.put(4, group, x, th, z, pick(r, pal.wallPool()));
                        if (((x + z) & 1) == 0)
                            bp.put(4, group, x, th + 1, z, pick(r, pal.wallPool()));
                    }
            }
        }

        // ---- Gatehouse towers: thick flanking bastions + entry passage --
        for (int x : new int[]{cx - 4, cx + 4})
            for (int z = d - 3; z <= d - 1; z++) {
                // Each bastion is a single x column three rows deep, z = d - 3..d - 1, reaching
                // one row into the yard past the curtain. It rises to y = wh + 2 and is
                // underpinned below.
                for (int y = 0; y <= wh + 2; y++)
                    bp.put(5, x, y, z, pick(r, pal.wallPool()));
                underpin(bp, r, pal, x, z, 8);
            }
        // Gate ceiling bridging the two towers, with crenels above
        for (int x = cx - 4; x <= cx + 4; x++)
            for (int z = d - 3; z <= d - 1; z++)
                for (int y = wh; y <= wh + 2; y++)
                    bp.put(5, x, y, z, pick(r, pal.wallPool()));
        // Above the solid gatehouse block, which spans x cx - 4..cx + 4 (12..20 when cx = 16) and
        // y wh..wh + 2, a parapet course runs along the front row at wh + 3. Merlons stand at wh +
        // 4 wherever x + d is even.
        for (int x = cx - 4; x <= cx + 4; x++) {
            bp.put(5, x, wh + 3, d - 1, pick(r, pal.wallPool()));
            if (((x + d) & 1) == 0)
                bp.put(5, x, wh + 4, d - 1, pick(r, pal.wallPool()));
        }
        // Openings in the gatehouse front
        bp.air(5, cx, wh + 1, d - 1);
        // Three windows at y = wh + 1 go through the front of that solid block: one at cx and one
        // two blocks to each side.
        bp.air(5, cx - 2, wh + 1, d - 1);
        bp.air(5, cx + 2, wh + 1, d - 1);
        // Accent frieze over the gate and banners on the gatehouse front
        for (int x = cx - 1; x <= cx + 1; x++)
            bp.put(5, x, 4, d - 1, Blueprint.Spec.of(pal.accent()));
        // The banners hang at z = d, one block in front of the outer face and facing south. They
        // sit at y = wh, just below the two side windows.
        bp.put(5, cx - 2, wh, d, Blueprint.Spec.of(pal.bannerWall(), "facing", "south"));
        bp.put(5, cx + 2, wh, d, Blueprint.Spec.of(pal.bannerWall(), "facing", "south"));

        // ---- Keep ----
        // Outer shell
        for (int z = kz0; z <= kz1; z++)
            for (int x = kx0; x <= kx1; x++) {
                boolean ring = x == kx0 || x == kx1 || z == kz0 || z == kz1;
                if (!ring) continue;
                int side = keepSide(x, z, kx0, kx1, kz0, kz1);
                // The entrance gap is the two columns cx - 1 and cx, matching the double door and
                // carpet runner, and y 0..2 is left open.
                boolean entrance = z == kz1 && (x == cx - 1 || x == cx);
                for (int y = 0; y <= kh - 1; y++) {
                    if (entrance && y <= 2) continue;
                    bp.put(6, side, x, y, z, pick(r, pal.wallPool()));
                }
            }
        // Four corner columns rising one block above the shell
        for (int[] c : new int[][]{{kx0, kz0}, {kx1, kz0}, {kx0, kz1}, {kx1, kz1}}) {
            // Corner columns reach y = kh, one above the shell top at kh - 1. They use pillarSpec
            // so that log pillars stand upright.
            for (int y = 0; y <= kh; y++)
                bp.put(6, keepSide(c[0], c[1], kx0, kx1, kz0, kz1),
                        c[0], y, c[1], pillarSpec(pal));
        }
        // Accent band around the shell at the upper floor level
        for (int z = kz0; z <= kz1; z++)
            for (int x = kx0; x <= kx1; x++) {
                boolean ring = x == kx0 || x == kx1 || z == kz0 || z == kz1;
                // The accent band at y = 7 lies one course above the upper floor at y = 6.
                if (ring)
                    bp.put(6, keepSide(x, z, kx0, kx1, kz0, kz1), x, 7, z,
                            Blueprint.Spec.of(pal.accent()));
            }
        // Main entrance: double door, arch, wall torches
        bp.put(6, 4, cx - 1, 3, kz1, Blueprint.Spec.of(pal.accent()));
        bp.put(6, 4, cx, 3, kz1, Blueprint.Spec.of(pal.accent()));  // door arch
        // The double door fills y 0..1 of the entrance, with the left hinge on cx - 1 and the
        // right hinge on cx so the two leaves form a pair.
        bp.put(6, 4, cx - 1, 0, kz1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "lower", "hinge", "left"));
        bp.put(6, 4, cx - 1, 1, kz1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "upper", "hinge", "left"));
        bp.put(6, 4, cx, 0, kz1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "lower", "hinge", "right"));
        bp.put(6, 4, cx, 1, kz1, Blueprint.Spec.of(pal.door(),
                "facing", "south", "half", "upper", "hinge", "right"));
        // The torches hang at z = kz1 + 1, outside the front face at y = 2, one column beyond each
        // door leaf (cx - 2 and cx + 1).
        bp.put(6, 4, cx - 2, 2, kz1 + 1, Blueprint.Spec.of("minecraft:wall_torch",
                "facing", "south"));
        bp.put(6, 4, cx + 1, 2, kz1 + 1, Blueprint.Spec.of("minecraft:wall_torch",
                "facing", "south"));
        // Front windows on both floors: paired panes with an accent lintel
        for (int x : new int[]{cx - 5, cx - 3, cx + 3, cx + 5}) {
            // Window columns sit 3 and 5 blocks either side of cx. With k = 13 or 15 the shell
            // edges are 6 or 7 blocks from cx, so all four columns fall inside the front wall.
            // Each window is two panes, at y 3..4 below and 9..10 above, topped by an accent
            // lintel.
            for (int yBase : new int[]{3, 9}) {
                if (x <= kx0 || x >= kx1) continue;
                bp.put(6, 4, x, yBase, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
                bp.put(6, 4, x, yBase + 1, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
                bp.put(6, 4, x, yBase + 2, kz1, Blueprint.Spec.of(pal.accent()));
            }
        }
        // Upper-floor window above the main entrance
        bp.put(6, 4, cx - 1, 9, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
        // These four panes fill the two entrance columns at y 9..10, directly over the door.
        bp.put(6, 4, cx, 9, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
        bp.put(6, 4, cx - 1, 10, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
        bp.put(6, 4, cx, 10, kz1, Blueprint.Spec.of("minecraft:glass_pane"));
        // Side windows on the west and east walls
        for (int z = kz0 + 3; z <= kz1 - 3; z += 4) {
            // Side windows repeat every four rows from kz0 + 3 while z <= kz1 - 3: z = 7 and 11
            // for k = 13, and z = 7, 11 and 15 for k = 15. Their lower pane starts at y = 4.
            for (int x : new int[]{kx0, kx1}) {
                for (int yBase : new int[]{4, 9}) {
                    bp.put(6, 4, x, yBase, z, Blueprint.Spec.of("minecraft:glass_pane"));
                    bp.put(6, 4, x, yBase + 1, z, Blueprint.Spec.of("minecraft:glass_pane"));
                    bp.put(6, 4, x, yBase + 2, z, Blueprint.Spec.of(pal.accent()));
                }
            }
        }
        // Intervening floor at y6 (open around the stair opening)
        for (int z = kz0 + 1; z <= kz1 - 1; z++)
            for (int x = kx0 + 1; x <= kx1 - 1; x++) {
                // The 3x2 gap covers the last three stair steps, at y = 4 to 6 (x = kx0 + 6 to kx0
                // + 8). Without it, the floor at y = 6 would replace the top step and cut the
                // headroom over the two steps below it.
                boolean opening = x >= kx0 + 6 && x <= kx0 + 8 && z <= kz0 + 2;
                if (!opening)
                    bp.put(6, 4, x, 6, z, Blueprint.Spec.of(pal.floorUpper()));
            }
        // Straight stair run along the north wall, filled beneath, and a railing post
        for (int i = 0; i <= 6; i++) {
            // Step i sits at x = kx0 + 2 + i and y = i, on the row beside the north wall. Each
            // step faces east, so the run climbs eastward from y = 0 to the upper-floor level y =
            // 6.
            int x = kx0 + 2 + i;
            bp.put(6, 4, x, i, kz0 + 1, Blueprint.Spec.of(stairsOf(pal),
                    "facing", "east", "half", "bottom"));
            // Each step gets i solid blocks beneath it, making the run a filled ramp rather than
            // floating stairs.
            for (int y = 0; y < i; y++)
                bp.put(6, 4, x, y, kz0 + 1, pick(r, pal.wallPool()));
        }
        // The post stands on the upper floor at the east end of the stair opening, one row south
        // of it.
        bp.put(6, 4, kx0 + 8, 7, kz0 + 3, Blueprint.Spec.of(pal.fence()));
        // Upper ceiling + crenellated roof parapet
        for (int z = kz0; z <= kz1; z++)
            for (int x = kx0; x <= kx1; x++)
                bp.put(6, 4, x, kh - 1, z, pick(r, pal.wallPool()));
        // The full ceiling at kh - 1 is also the roof deck. Its edge gets one course at kh and
        // merlons at kh + 1 on cells with even x + z.
        for (int z = kz0; z <= kz1; z++)
            for (int x = kx0; x <= kx1; x++) {
                boolean edge = x == kx0 || x == kx1 || z == kz0 || z == kz1;
                if (!edge) continue;
                bp.put(6, 4, x, kh, z, pick(r, pal.wallPool()));
                if (((x + z) & 1) == 0)
                    bp.put(6, 4, x, kh + 1, z, pick(r, pal.wallPool()));
            }
        // Central rooftop turret: walled ring, flat cap and banner
        int tcx = cx, tcz = (kz0 + kz1) / 2;
        // The turret is centred on cx and the middle keep row, z = 10 for k = 13. Its 5x5 edge
        // rises from kh to kh + 2, the whole 5x5 is capped at kh + 3, and a standing banner tops
        // it at kh + 4.
        for (int dz = -2; dz <= 2; dz++)
            for (int dx = -2; dx <= 2; dx++) {
                boolean edge = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                for (int y = kh; y <= kh + 2; y++) {
                    if (edge)
                        bp.put(6, 4, tcx + dx, y, tcz + dz, pick(r, pal.wallPool()));
                }
                bp.put(6, 4, tcx + dx, kh + 3, tcz + dz, pick(r, pal.wallPool()));
            }
        bp.put(6, 4, tcx, kh + 4, tcz, Blueprint.Spec.of(pal.bannerStand(), "rotation", "0"));

        // ---- Great hall ----
        // Carpet runner down the north-south axis of the hall floor
        for (int z = kz0 + 2; z <= kz1 - 2; z++)
            for (int x = cx - 1; x <= cx; x++)
                bp.put(7, x, 0, z, Blueprint.Spec.of(pal.carpet()));
        // Dais against the stair run on the north wall: raised accent platform, throne, banners
        for (int x = cx - 2; x <= cx + 1; x++)
            for (int z = kz0 + 2; z <= kz0 + 3; z++)
                bp.put(7, x, 0, z, Blueprint.Spec.of(pal.accent()));
        // The dais spans x cx - 2..cx + 1, one column wider on each side than the carpet runner.
        // Its front step is this row of south-facing stairs at kz0 + 4.
        for (int x = cx - 2; x <= cx + 1; x++)
            bp.put(7, x, 0, kz0 + 4, Blueprint.Spec.of(stairsOf(pal),
                    "facing", "south", "half", "bottom"));
        // The throne is two south-facing stairs on the dais at y = 1, over the carpet columns cx -
        // 1 and cx.
        bp.put(7, cx - 1, 1, kz0 + 2, Blueprint.Spec.of(stairsOf(pal),
                "facing", "south", "half", "bottom"));
        bp.put(7, cx, 1, kz0 + 2, Blueprint.Spec.of(stairsOf(pal),
                "facing", "south", "half", "bottom"));
        bp.put(7, cx - 1, 3, kz0 + 2, Blueprint.Spec.of(pal.bannerWall(), "facing", "south"));
        bp.put(7, cx, 3, kz0 + 2, Blueprint.Spec.of(pal.bannerWall(), "facing", "south"));
        // West wall workshop utilities at floor level
        bp.put(7, kx0 + 1, 0, kz0 + 5, Blueprint.Spec.of("minecraft:smithing_table"));
        // The workshop row lines the west wall on x = kx0 + 1 over z kz0 + 5..kz0 + 8, facing the
        // bookshelf wall on kx1 - 1 across the same rows.
        bp.put(7, kx0 + 1, 0, kz0 + 6, Blueprint.Spec.of("minecraft:crafting_table"));
        bp.put(7, kx0 + 1, 0, kz0 + 7, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
        bp.put(7, kx0 + 1, 0, kz0 + 8, Blueprint.Spec.of("minecraft:lectern", "facing", "east"));
        // East wall bookshelf wall
        for (int z = kz0 + 5; z <= kz0 + 8; z++)
            bp.put(7, kx1 - 1, 0, z, Blueprint.Spec.of("minecraft:bookshelf"));
        // A standing lantern sits on one bookshelf at y = 1. The hanging lanterns that follow sit
        // at y = 5, just under the upper floor, every three rows from kz0 + 3: z = 7, 10 and 13
        // for k = 13.
        bp.put(7, kx1 - 1, 1, kz0 + 6, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        // Hanging ceiling lanterns down the axis
        for (int z = kz0 + 3; z <= kz1 - 3; z += 3)
            bp.put(7, cx, 5, z, Blueprint.Spec.of("minecraft:lantern", "hanging", "true"));

        // ---- Master quarters (upper keep) ----
        bp.put(7, kx0 + 2, 7, kz0 + 2, Blueprint.Spec.of(pal.bed(),
                "facing", "north", "part", "head"));
        // The foot lies one row south of the head, which is placed at kz0 + 2 on the upper floor,
        // y = 7, as a north-facing two-block bed needs.
        bp.put(7, kx0 + 2, 7, kz0 + 3, Blueprint.Spec.of(pal.bed(),
                "facing", "north", "part", "foot"));
        for (int x = kx0 + 4; x <= kx0 + 5; x++)
            for (int z = kz0 + 3; z <= kz0 + 5; z++)
                bp.put(7, x, 7, z, Blueprint.Spec.of(pal.carpet()));
        // The two bookshelves and a lantern on top of one fill the north-east corner of the upper
        // floor, in the row against the north wall.
        bp.put(7, kx1 - 2, 7, kz0 + 2, Blueprint.Spec.of("minecraft:bookshelf"));
        bp.put(7, kx1 - 3, 7, kz0 + 2, Blueprint.Spec.of("minecraft:bookshelf"));
        bp.put(7, kx1 - 2, 8, kz0 + 2, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        // Wall torches on the west and east walls of the upper floor
        for (int x : new int[]{kx0 + 1, kx1 - 1})
            for (int z = kz0 + 4; z <= kz1 - 4; z += 5) {
                // Upper-floor torches sit at y = 9, every five rows from kz0 + 4 to kz1 - 4: z = 8
                // for k = 13, and z = 8 and 13 for k = 15. Each one faces away from its own wall.
                bp.put(7, x, 9, z, Blueprint.Spec.of("minecraft:wall_torch",
                        "facing", x == kx0 + 1 ? "east" : "west"));
            }

        // ---- Courtyard ----
        for (int z = kz1 + 1; z <= d - 3; z++)
            for (int x = cx - 1; x <= cx + 1; x++)
                bp.put(8, x, -1, z, pick(r, pal.roadPool()));
        // Lantern posts along the road from the keep to the gate
        for (int z = kz1 + 3; z <= d - 6; z += 6)
            for (int side = -1; side <= 1; side += 2) {
                // Posts stand three columns either side of cx, every six rows from kz1 + 3 to d -
                // 6. With kz1 = 16 and d = 33 that gives z = 19 and 25.
                int x = cx + side * 3;
                bp.put(8, x, 0, z, Blueprint.Spec.of(pal.fence()));
                bp.put(8, x, 1, z, Blueprint.Spec.of(pal.fence()));
                bp.put(8, x, 2, z, Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
            }
        // Stone well on one side of the courtyard
        int wx = wellWest ? 6 : w - 7;
        // The well sits five rows south of the keep. wx is 6 or w - 7, so either way it stands six
        // blocks in from its side.
        int wz = kz1 + 5;
        // The 3x3 well has water at its centre at y = -1, ringed by cobblestone at y = -1 and 0.
        // Fence posts on the corners at y 1..2 hold a slab roof at y = 3.
        for (int dz = -1; dz <= 1; dz++)
            for (int dx = -1; dx <= 1; dx++) {
                if (dx == 0 && dz == 0)
                    bp.put(8, wx, -1, wz, Blueprint.Spec.of("minecraft:water"));
                else {
                    bp.put(8, wx + dx, -1, wz + dz, Blueprint.Spec.of("minecraft:cobblestone"));
                    bp.put(8, wx + dx, 0, wz + dz, Blueprint.Spec.of("minecraft:cobblestone"));
                }
            }
        for (int[] c : new int[][]{{-1, -1}, {1, -1}, {-1, 1}, {1, 1}}) {
            bp.put(8, wx + c[0], 1, wz + c[1], Blueprint.Spec.of(pal.fence()));
            bp.put(8, wx + c[0], 2, wz + c[1], Blueprint.Spec.of(pal.fence()));
        }
        for (int dz = -1; dz <= 1; dz++)
            for (int dx = -1; dx <= 1; dx++)
                bp.put(8, wx + dx, 3, wz + dz, Blueprint.Spec.of(pal.roofSlab(),
                        "type", "bottom"));
        // Lean-to stable on the other side, with hay bales
        int sx = wellWest ? w - 5 : 3;
        // The stable lies on the side opposite the well, three rows further south, and spans z sz
        // - 1..sz + 2.
        int sz = kz1 + 8;
        // slab roof on fence posts, hay and a barrel
        int wallX = wellWest ? w - 3 : 2;
        // wallX is the first yard column beside the inner curtain row, and postX is two columns
        // further in. The slab roof at y = 2 spans between them, with fence posts only at its two
        // inner corners.
        int postX = wellWest ? w - 5 : 4;
        for (int z = sz - 1; z <= sz + 2; z++)
            for (int x = Math.min(postX, wallX); x <= Math.max(postX, wallX); x++)
                bp.put(8, x, 2, z, Blueprint.Spec.of(pal.roofSlab(), "type", "bottom"));
        bp.put(8, postX, 0, sz - 1, Blueprint.Spec.of(pal.fence()));
        bp.put(8, postX, 1, sz - 1, Blueprint.Spec.of(pal.fence()));
        bp.put(8, postX, 0, sz + 2, Blueprint.Spec.of(pal.fence()));
        bp.put(8, postX, 1, sz + 2, Blueprint.Spec.of(pal.fence()));
        // The hay sits in the column between posts and wall: two upright bales side by side, a
        // third lying along x on top, and the barrel at the north end, sz - 1.
        int hayX = wellWest ? w - 4 : 3;
        bp.put(8, hayX, 0, sz, Blueprint.Spec.of("minecraft:hay_block", "axis", "y"));
        bp.put(8, hayX, 0, sz + 1, Blueprint.Spec.of("minecraft:hay_block", "axis", "y"));
        bp.put(8, hayX, 1, sz, Blueprint.Spec.of("minecraft:hay_block", "axis", "x"));
        bp.put(8, hayX, 0, sz - 1, Blueprint.Spec.of("minecraft:barrel", "facing", "up"));
        // Small flower bed beside the keep, only on free ground
        int gx0 = wellWest ? 4 : w - 8;
        // The bed covers x gx0..gx0 + 3 and z kz0 + 2..kz0 + 4, on the well's side of the keep. In
        // the tightest case, w = 33 with k = 15, the bed's x 4..7 still ends one column before the
        // keep starts at x = 9.
        for (int gx = gx0; gx <= gx0 + 3; gx++)
            for (int gz = kz0 + 2; gz <= kz0 + 4; gz++) {
                // The flower draw only runs for cells that isFree accepts, so the number of Random
                // calls, and every pick after it, depends on what isFree reports.
                if (!bp.isFree(gx, -1, gz)) continue;
                bp.put(8, gx, -1, gz, Blueprint.Spec.of("minecraft:grass_block"));
                bp.put(8, gx, 0, gz, Blueprint.Spec.of(
                        pal.flowers()[r.nextInt(pal.flowers().length)]));
            }
        // Two leaf bushes at the garden corners
        bp.put(8, gx0, 0, kz0 + 5, Blueprint.Spec.of(pal.leaves(), "persistent", "true"));
        // The two bushes sit diagonally outside the bed, one just south of its first column and
        // one just north of its last.
        bp.put(8, gx0 + 3, 0, kz0 + 1, Blueprint.Spec.of(pal.leaves(), "persistent", "true"));
        // Banners on the inner face of the front wall
        for (int x = cx - 8; x <= cx + 8; x += 8)
            if (x != cx)
                bp.put(8, x, wh - 3, d - 3, Blueprint.Spec.of(pal.bannerWall(), "facing", "north"));

        // ---- Approach road outside the gate ----
        for (int z = d; z <= d + 8; z++)
            for (int x = cx - 1; x <= cx + 1; x++) {
                // The three road columns continue out through the gate for nine rows, z = d..d +
                // 8, on a dirt bed.
                bp.put(9, x, -1, z, pick(r, pal.roadPool()));
                bp.put(9, x, -2, z, Blueprint.Spec.of("minecraft:dirt"));
            }
        // The lamp posts stand on cobblestone on alternating sides of the road, two blocks off
        // centre, at d + 2 and d + 6.
        for (int[] lamp : new int[][]{{cx - 2, d + 2}, {cx + 2, d + 6}}) {
            bp.put(9, lamp[0], -1, lamp[1], Blueprint.Spec.of("minecraft:cobblestone"));
            bp.put(9, lamp[0], 0, lamp[1], Blueprint.Spec.of(pal.fence()));
            bp.put(9, lamp[0], 1, lamp[1], Blueprint.Spec.of(pal.fence()));
            bp.put(9, lamp[0], 2, lamp[1], Blueprint.Spec.of("minecraft:lantern", "hanging", "false"));
        }

        // (cx, d + 6) is the road's centre column level with the second lamp, and -4 and w + 3
        // repeat the x limits of the cleared envelope.
        return new PlanResult("castle", pal.name(), bp.ordered(), cx, d + 6, -4, w + 3, -4, d + 3);
    }

    /** Grade fill: a stone column from y=-depth to y=-1 under one support point. */
    private static void underpin(Blueprint bp, Random r, CPalette pal, int x, int z, int depth) {
        // Depth 8 fills the eight blocks from y = -8 to -1, and each block is drawn separately
        // from the wall pool at the cost of one Random call.
        for (int y = -depth; y <= -1; y++)
            bp.put(2, x, y, z, pick(r, pal.wallPool()));
    }

    /** Side index of a keep shell block: 0 south, 1 east, 2 west, 3 north. */
    private static int keepSide(int x, int z, int kx0, int kx1, int kz0, int kz1) {
        // Front and back rows are checked first, so the four corner blocks count as south or
        // north, not east or west.
        if (z == kz1) return 0;
        if (z == kz0) return 3;
        return x == kx1 ? 1 : 2;
    }

    private static Blueprint.Spec pillarSpec(CPalette pal) {
        // Among the three palettes only white_heron's pillar, dark_oak_log, ends in _log and gets
        // an upright axis; the others take no properties.
        return pal.pillar().endsWith("_log")
                ? Blueprint.Spec.of(pal.pillar(), "axis", "y")
                : Blueprint.Spec.of(pal.pillar());
    }

    /** Stairs for the gate arch, keep stair and dais; the same for every palette. */
    private static String stairsOf(CPalette pal) {
        return "minecraft:stone_brick_stairs";
    }

    private static Blueprint.Spec pick(Random r, String[] pool) {
        // The index is uniform over the array, so repeated entries act as weights. kingdom_castle
        // lists stone_bricks six times out of eight, giving plain bricks on 75% of picks.
        return Blueprint.Spec.of(pool[r.nextInt(pool.length)]);
    }

    /**
     * Adds a fixed constant, then applies two xor-shift-and-multiply rounds and a final xor-shift.
     * A one-bit change in the seed therefore spreads across the whole 64-bit result.
     */
    private static long mix64(long seed) {
        long z = seed + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
