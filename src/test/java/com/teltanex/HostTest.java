/*
 * Shares one host among all tests of a class, loaded once from target/host, and builds a fresh
 * flat world before every test so that blocks and entities placed by one test never reach the
 * next. The static helpers act on the host's current level: spawning an entity at a position,
 * looking up a block's state by registry id, placing a block, and searching the host's printed
 * lines.
 */
package com.teltanex;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import standin.Host;

/** Each test gets a new flat world in the host that loaded the mod. */
public abstract class HostTest {
    protected static Host host;

    @BeforeAll
    protected static void loadHost() throws Exception {
        // The host is static, so its registries, config and printed output persist across all
        // tests in the class.
        host = Host.load(Path.of("target", "host"));
    }

    @BeforeEach
    protected void newWorld() {
        host.newWorld();
    }

    protected static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        // The entity is positioned before it is added to the level, so it appears at the given
        // coordinates from its first tick.
        T e = type.m_20615_(host.level);
        e.m_7678_(x, y, z, 0, 0);
        host.level.m_7967_(e);
        return e;
    }

    protected static BlockState state(String id) {
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id)).m_49966_();
    }

    protected static void set(int x, int y, int z, BlockState s) {
        host.level.m_7731_(new BlockPos(x, y, z), s, 3);
    }

    /** Whether a printed line contains the text. */
    protected static boolean said(String text) {
        // A substring match over every printed line, so a test can check part of a message or a
        // line carrying a prefix such as "[chat] ".
        return host.out.stream().anyMatch(l -> l.contains(text));
    }
}
