/*
 * Drives the farmer through the host. farm() places a Super Composter, farmland three blocks east
 * of it, a chest two blocks west and a farmer, then ticks 101 times. It asserts that the farmer is
 * bound to the composter and that the bound message was printed. Each test then changes the world
 * and ticks again, checking in turn a harvest with replant and storage, no planting without seeds,
 * and unbinding when the composter is gone. Messages are compared as the chat lines the host
 * prints for their translation keys.
 */
package com.teltanex.farm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.HostTest;
import com.teltanex.TeltanexMod;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The farmer's job around a Super Composter, as the host runs it. */
class FarmerTest extends HostTest {
    static final BlockPos COMPOSTER = new BlockPos(0, 64, 0);
    static final BlockPos SOIL = new BlockPos(3, 63, 0);
    static final BlockPos CROP = SOIL.m_7494_();
    static final BlockPos CHEST = new BlockPos(-2, 64, 0);

    static Block wheat() {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("wheat"));
    }

    /** A composter, farmland at SOIL, a chest and a farmer, ticked until the composter binds it. */
    static FarmerEntity farm() {
        host.level.m_7731_(COMPOSTER, TeltanexMod.SUPER_COMPOSTER.get().m_49966_(), 3);
        host.level.m_7731_(SOIL, Blocks.f_50093_.m_49966_(), 3);
        host.level.m_7731_(CHEST, Blocks.f_50087_.m_49966_(), 3);
        FarmerEntity f = TeltanexMod.FARMER.get().m_20615_(host.level);
        // The farmer starts at 1.5, 64, 2.5, near the composter but not on any of the placed
        // blocks.
        f.m_7678_(1.5, 64, 2.5, 0, 0);
        host.level.m_7967_(f);
        host.tick(101);
        assertEquals(COMPOSTER, f.getWorkPos());
        // Exact line equality, so the bound message must be printed as the whole chat line and not
        // as part of a longer one.
        assertTrue(host.out.contains(chat("teltanex.msg.farmer_bound")), host.out.toString());
        return f;
    }

    /** The chat line a message key gives, as the host prints it. */
    static String chat(String key) {
        // Resolving the key through Component gives the same text the host prints, so tests stay
        // correct if the English wording changes.
        return "[chat] " + Component.m_237115_(key).getString();
    }

    static int count(Container c, String id) {
        int n = 0;
        for (int i = 0; i < c.m_6643_(); i++) {
            // Compares each slot's item id with the requested id and adds its stack size. Empty
            // slots only add to a count for air.
            if (ForgeRegistries.ITEMS.getKey(c.m_8020_(i).m_41720_()).equals(new ResourceLocation(id))) n += c.m_8020_(i).m_41613_();
        }
        return n;
    }

    @Test
    void harvestsReplantsAndStoresTheWheat() {
        FarmerEntity f = farm();
        // AGE_7 runs from 0 to 7, so age 7 places a fully grown wheat crop.
        host.level.m_7731_(CROP, wheat().m_49966_().m_61124_(BlockStateProperties.AGE_7, 7), 3);
        host.tick(300);
        BlockState crop = host.level.m_8055_(CROP);
        assertTrue(crop.m_60713_(wheat()), "replanted: " + crop);
        // Age 0 shows the wheat was freshly replanted after the harvest, not left standing.
        assertEquals(0, crop.m_61143_(BlockStateProperties.AGE_7));
        assertEquals(1, count((Container) host.level.m_7702_(CHEST), "wheat"));
        // The farmer is still bound after a harvest and deposit.
        assertNotNull(f.getWorkPos());
    }

    @Test
    void withoutSeedsTheFarmlandStaysEmpty() {
        // The farmer is given no seeds here, so after 300 ticks the cell above the farmland must
        // still be empty and the farmland must not have changed to another block.
        farm();
        host.tick(300);
        assertTrue(host.level.m_8055_(CROP).m_60795_());
        assertTrue(host.level.m_8055_(SOIL).m_60713_(Blocks.f_50093_));
    }

    @Test
    void removingTheComposterUnbindsTheFarmer() {
        FarmerEntity f = farm();
        // Replacing the composter is enough: within 2 ticks the farmer drops its work position and
        // prints the lost message.
        host.level.m_7731_(COMPOSTER, Blocks.f_50016_.m_49966_(), 3);
        host.tick(2);
        assertNull(f.getWorkPos());
        assertTrue(host.out.contains(chat("teltanex.msg.farmer_lost")), host.out.toString());
    }
}
