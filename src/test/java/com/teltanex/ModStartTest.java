/*
 * Checks what loading the mod into the host leaves behind, in a single test. It covers the three
 * worker entity types and their spawn eggs, the two blocks with their items and block entity
 * types, and the contents and order of two creative tabs. It also covers the generated common
 * config file and one of its values, the command's failure path in an empty world, and the network
 * channel with its version and the three packet classes it accepts.
 */
package com.teltanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.net.ActionPacket;
import com.teltanex.net.OpenMenuPacket;
import com.teltanex.net.UpdateOptionPacket;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Job 1: what the host's loading of the mod leaves behind. */
class ModStartTest extends HostTest {
    /**
     * Builds an id in the mod's namespace, so "miner" and "miner_spawn_egg" resolve against the
     * mod's own registry entries.
     */
    static ResourceLocation id(String path) {
        return new ResourceLocation(TeltanexMod.MODID, path);
    }

    @Test
    void loadingRegistersContentConfigCommandAndChannel() {
        for (String worker : List.of("carpenter", "farmer", "miner")) {
            var type = ForgeRegistries.ENTITY_TYPES.getValue(id(worker));
            // Each worker type must have a base attribute value of exactly 40.0 recorded by the
            // host, and its spawn egg must produce that same type.
            assertEquals(40.0, host.attributes.get(type).getBaseValue(Attributes.f_22276_));
            assertEquals(type, ((ForgeSpawnEggItem) ForgeRegistries.ITEMS.getValue(id(worker + "_spawn_egg"))).getType());
        }
        for (String block : List.of("super_composter", "miner_cart")) {
            // Each block's item must place that very block, and a block entity type must be
            // registered under the same id.
            assertEquals(ForgeRegistries.BLOCKS.getValue(id(block)), ((BlockItem) ForgeRegistries.ITEMS.getValue(id(block))).m_40614_());
            assertTrue(ForgeRegistries.BLOCK_ENTITY_TYPES.containsKey(id(block)));
        }
        // List equality checks order too: the eggs must appear as carpenter, farmer, miner, and
        // the block items as composter then cart.
        assertEquals(List.of(TeltanexMod.CARPENTER_SPAWN_EGG.get(), TeltanexMod.FARMER_SPAWN_EGG.get(), TeltanexMod.MINER_SPAWN_EGG.get()),
                host.tabs.get(CreativeModeTabs.f_256731_));
        assertEquals(List.of(TeltanexMod.SUPER_COMPOSTER_ITEM.get(), TeltanexMod.MINER_CART_ITEM.get()), host.tabs.get(CreativeModeTabs.f_256791_));

        assertTrue(Files.isRegularFile(host.gameDir.resolve("config/teltanex-common.toml")));
        // With no edited file, 48 is the mine length that loading writes into the generated
        // config.
        assertEquals(48, TeltanexConfig.MINE_LENGTH.get());

        // In a new world there is no carpenter, so the command returns 0. The printed error line
        // is checked as well, since the result alone does not say which failure occurred.
        assertEquals(0, host.command("teltanex skip"));
        assertTrue(said("[error] teltanex: no building carpenter nearby"));

        SimpleChannel channel = NetworkRegistry.channels().get(id("main"));
        assertEquals("1", channel.getVersion());
        // All three packet classes must be registered on the one channel named main.
        for (Class<?> msg : List.of(ActionPacket.class, OpenMenuPacket.class, UpdateOptionPacket.class)) assertTrue(channel.isRegistered(msg));
    }
}
