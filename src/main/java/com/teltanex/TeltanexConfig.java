/*
 * Builds one Forge config spec whose values are grouped into build, farm and mine sections, each
 * value having a default and either an allowed range or a boolean. The public value fields are
 * read at run time by the rest of the mod, and SPEC is the object TeltanexMod registers.
 */
package com.teltanex;

import net.minecraftforge.common.ForgeConfigSpec;

/** Tunables for building, farming and mining. */
public final class TeltanexConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue BUILD_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue NARRATE;
    public static final ForgeConfigSpec.BooleanValue PROGRESS_BAR;
    public static final ForgeConfigSpec.IntValue HOME_RADIUS;
    public static final ForgeConfigSpec.IntValue FARM_RADIUS;
    public static final ForgeConfigSpec.IntValue FARM_ACTION_TICKS;
    public static final ForgeConfigSpec.IntValue MINE_LENGTH;
    public static final ForgeConfigSpec.IntValue MINE_BRANCH_LENGTH;
    public static final ForgeConfigSpec.IntValue MINE_ACTION_TICKS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        // push and pop bracket each section, so every define between them is stored under that
        // section's key; leaving out a pop would nest the next section inside this one.
        b.push("build");
        // The default of 2 ticks gives one placement every 0.1 s, ten per second; the allowed 1 to
        // 40 spans twenty placements per second down to one every two seconds.
        BUILD_INTERVAL_TICKS = b
                .comment("Ticks between two block placements while building (20 ticks = 1 second).")
                .defineInRange("buildIntervalTicks", 2, 1, 40);
        NARRATE = b
                .comment("The carpenter says a short line in chat when a construction phase starts.")
                .define("narrate", true);
        PROGRESS_BAR = b
                .comment("Show a green boss bar with the build progress to nearby players.")
                .define("progressBar", true);
        HOME_RADIUS = b
                .comment("How far the carpenter wanders from where it was spawned (blocks). Holding a log still makes it follow you past this.")
                .defineInRange("homeRadius", 8, 2, 64);
        b.pop();

        b.push("farm");
        FARM_RADIUS = b
                .comment("Radius (blocks) around a Super Composter that the farmer works: farmland, crops and chests inside count.")
                .defineInRange("farmRadius", 64, 16, 128);
        // The default of 20 gives one farm action per second; at the minimum of 5 it is four per
        // second.
        FARM_ACTION_TICKS = b
                .comment("Ticks between two farmer actions (harvest / plant / chest work). 20 ticks = 1 second.")
                .defineInRange("farmActionTicks", 20, 5, 100);
        b.pop();

        b.push("mine");
        MINE_LENGTH = b
                .comment("Length of the main branch-mining tunnel dug from a Miner's Cart (blocks).")
                .defineInRange("mineLength", 48, 8, 128);
        MINE_BRANCH_LENGTH = b
                .comment("Length of each side branch (dug every 3 blocks, both sides).")
                .defineInRange("mineBranchLength", 12, 2, 32);
        // At the default of 12 ticks per block each block takes 0.6 s, so 48 mined blocks take
        // 28.8 s.
        MINE_ACTION_TICKS = b
                .comment("Ticks between two mined blocks. 20 ticks = 1 second.")
                .defineInRange("mineActionTicks", 12, 2, 100);
        b.pop();

        // Build only after every value is defined. The value fields are tied to this spec, which
        // TeltanexMod registers as a COMMON config.
        SPEC = b.build();
    }

    private TeltanexConfig() {}
}
