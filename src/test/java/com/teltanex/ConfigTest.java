/*
 * Writes a common config with a build interval of 99, narration off and a mine length of 8, then
 * reloads it through the host. Loading resets the out-of-range interval to 2 and writes it back
 * into the file. Narration stays silent through a house build, and a cart's plan grows with the
 * new length. The finally block deletes the file and reloads, so later tests in the same host see
 * the generated values again.
 */
package com.teltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.mine.MinerCartBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

/** Job 11: config/teltanex-common.toml changes what the workers do. */
class ConfigTest extends HostTest {
    @Test
    void editedConfigIsLoadedAndAnOutOfRangeValueReset() throws Exception {
        Path file = host.gameDir.resolve("config/teltanex-common.toml");
        try {
            Files.writeString(file, "[build]\nbuildIntervalTicks = 99\nnarrate = false\n[mine]\nmineLength = 8\n");
            host.loadConfigs();
            assertEquals(2, TeltanexConfig.BUILD_INTERVAL_TICKS.get());
            assertTrue(Files.readString(file).contains("buildIntervalTicks = 2"));

            host.run("/teltanex build house 0 64 0 42");
            host.tick(400);
            assertFalse(said("Laying the foundation."), host.out.toString());
            set(0, 0, 0, TeltanexMod.MINER_CART.get().m_49966_());
            // With mine length 8 the tunnel gives 8 cells at 2 high (16). The branches at steps 3
            // and 6 each run 12 cells to both sides at 2 high (2 * 2 * 12 * 2 = 96), so the plan
            // holds 112 cells in all.
            assertEquals(8 * 2 + 2 * 2 * 12 * 2, ((MinerCartBlockEntity) host.level.m_7702_(BlockPos.f_121853_)).planTotal());
        } finally {
            Files.delete(file);
            host.loadConfigs();
        }
    }
}
