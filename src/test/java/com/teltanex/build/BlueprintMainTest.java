/*
 * Captures standard output in a buffer, runs the blueprint dump for castle with seeds 7 and 12 and
 * the options span=20 and dy=1, and restores the real stream in finally even if the dump throws.
 * Each printed line is then checked against a castle plan regenerated from the same seed: the JSON
 * prefix with seed, type and style, the span field, and one "p" object for each non-air entry.
 */
package com.teltanex.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** Job 13: the plan dump prints one JSON line per seed. */
class BlueprintMainTest {
    @Test
    void dumpsOneLinePerSeed() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, so everything printed is in the buffer before it is read.
        System.setOut(new PrintStream(buf, true));
        try {
            BlueprintMain.main(new String[] {"castle", "7", "12", "span=20", "dy=1"});
        } finally {
            System.setOut(stdout);
        }
        String[] lines = buf.toString().split("\n");
        assertEquals(2, lines.length);
        for (int i = 0; i < 2; i++) {
            PlanResult plan = CastlePlanner.generate(i == 0 ? 7 : 12);
            long placed = plan.entries().stream().filter(e -> !e.spec().isAir()).count();
            assertTrue(lines[i].startsWith("{\"seed\":" + (i == 0 ? 7 : 12) + ",\"type\":\"castle\",\"style\":\"" + plan.styleName() + "\""), lines[i]);
            assertTrue(lines[i].contains(",\"span\":20,\"entries\":[{\"p\":") && lines[i].endsWith("}]}"));
            // Splitting on {"p": yields one more piece than there are matches, hence the minus 1.
            // The count equals the non-air entries, so air cells must not be dumped.
            assertEquals(placed, lines[i].split("\\{\"p\":").length - 1);
        }
    }
}
