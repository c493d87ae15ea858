/*
 * Checks that the client has what it shows. Each worker type has a renderer provider in the host
 * whose texture is on the classpath, and exactly three providers exist. Every translation key the
 * game can ask for has an English entry. Keys come from three sources: quoted literals in the main
 * source tree, style names produced by running the planners over many seeds, and keys built from
 * build types, phase keys and registered items.
 */
package com.teltanex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltanex.HostTest;
import com.teltanex.TeltanexMod;
import com.teltanex.build.Blueprint;
import com.teltanex.build.BridgePlanner;
import com.teltanex.build.CastlePlanner;
import com.teltanex.build.HousePlanner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import org.junit.jupiter.api.Test;

/** Job 12 and the language file: what the client shows exists. */
class ClientAssetsTest extends HostTest {
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void eachRendererIsRegisteredAndItsTextureExists() {
        for (EntityType<?> type : List.of(TeltanexMod.CARPENTER.get(), TeltanexMod.FARMER.get(), TeltanexMod.MINER.get())) {
            EntityRendererProvider provider = host.renderers.get(type);
            // The renderer is built with an empty context and asked for its texture with a null
            // entity, so the texture lookup must not need a live entity.
            ResourceLocation texture = ((EntityRenderer) provider.create(new EntityRendererProvider.Context())).m_5478_(null);
            assertNotNull(getClass().getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()), texture.toString());
        }
        // Exactly three providers in total, so no other entity type has a renderer registered.
        assertEquals(3, host.renderers.size());
    }

    @Test
    void everyKeyTheCodeShowsHasAnEnglishText() throws IOException {
        Set<String> keys = new TreeSet<>();
        // Matches a quoted string that starts with "teltanex." and continues with lowercase
        // letters, underscores and dots but does not end in a dot. A prefix such as
        // "teltanex.style." is therefore not captured; the full keys built from it are added
        // below.
        Pattern literal = Pattern.compile("\"(teltanex\\.[a-z_.]*[a-z_])\"");
        // The path is relative, so the test must run from the project root. try-with-resources
        // closes the directory stream.
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path f : files.filter(p -> p.toString().endsWith(".java")).toList()) {
                Matcher m = literal.matcher(Files.readString(f));
                while (m.find()) keys.add(m.group(1));
            }
        }
        Set<String> styles = new TreeSet<>();
        // Houses and castles use seeds 1 to 60. Bridges use only seeds 1 to 12, with spans 4, 8,
        // ... 44 (11 spans each). Together the three planners must yield exactly 12 distinct style
        // names.
        for (long seed = 1; seed <= 60; seed++) {
            styles.add(HousePlanner.generate(seed).styleName());
            styles.add(CastlePlanner.generate(seed).styleName());
            if (seed <= 12) for (int span = 4; span <= 44; span += 4) styles.add(BridgePlanner.generate(seed, span, 0).styleName());
        }
        assertEquals(12, styles.size(), styles.toString());
        for (String s : styles) keys.add("teltanex.style." + s);
        keys.add("teltanex.style."); // an invalid option has no style
        for (String type : List.of("house", "castle", "bridge")) {
            // The entity keys do not depend on the build type, and adding them once per type is
            // harmless in a set.
            keys.addAll(List.of("teltanex.msg.start." + type, "teltanex.msg.done." + type, "teltanex.bar." + type,
                    "entity.teltanex.carpenter", "entity.teltanex.farmer", "entity.teltanex.miner"));
            // Every phase key gets two entries per build type, one under phase and one under
            // phasename.
            for (String phase : Blueprint.PHASE_KEYS) keys.addAll(List.of("teltanex.phase." + type + "." + phase, "teltanex.phasename." + type + "." + phase));
        }
        for (var item : List.of(TeltanexMod.CARPENTER_SPAWN_EGG, TeltanexMod.FARMER_SPAWN_EGG, TeltanexMod.MINER_SPAWN_EGG,
                TeltanexMod.SUPER_COMPOSTER_ITEM, TeltanexMod.MINER_CART_ITEM)) keys.add(item.get().m_5524_());
        // The failing key is the assertion message, so a missing translation is named directly.
        for (String key : keys) assertTrue(Language.getInstance().has(key), key);
    }
}
