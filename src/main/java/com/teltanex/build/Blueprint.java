package com.teltanex.build;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sparse block plan with at most one Entry per cell. A later put at the same cell replaces the
 * earlier entry, whatever its phase.
 */
public final class Blueprint {

    public record Spec(String id, Map<String, String> props) {
        public static Spec of(String id) { return new Spec(id, Map.of()); }
        public static Spec of(String id, String... kv) {
            Map<String, String> m = new LinkedHashMap<>();
            // Arguments are read as key, value pairs, and a trailing unpaired key is ignored.
            // Insertion order is kept, which fixes the order the props are written out.
            for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
            return new Spec(id, m);
        }
        public boolean isAir() { return "minecraft:air".equals(id); }
    }

    /** One planned block. phase is the primary build ordering, group is a secondary
     *  sort key within a phase (e.g. support column index). */
    public record Entry(int phase, int group, int x, int y, int z, Spec spec) {}

    public static final String[] PHASE_KEYS = {
            "clear", "foundation", "frame", "walls", "roof", "fittings", "chimney", "interior", "yard"
    };

    private final Map<Long, Entry> cells = new LinkedHashMap<>();

    private static long key(int x, int y, int z) {
        // Each coordinate is shifted by 2048 so values from -2048 up stay non-negative. z fills
        // bits 0-21, y bits 22-43, and x starts at bit 44. Example: (0,0,0) packs 2048 into all
        // three fields.
        return ((long) (x + 2048) << 44) | ((long) (y + 2048) << 22) | (z + 2048);
    }

    public void put(int phase, int x, int y, int z, Spec spec) {
        // Replacing an existing key keeps its original map position. ordered() sorts fully, so
        // insertion order never reaches the output.
        cells.put(key(x, y, z), new Entry(phase, 0, x, y, z, spec));
    }

    public void put(int phase, int group, int x, int y, int z, Spec spec) {
        cells.put(key(x, y, z), new Entry(phase, group, x, y, z, spec));
    }

    /** Puts an explicit clearing block (air) at this cell in the given phase. */
    public void air(int phase, int x, int y, int z) {
        put(phase, x, y, z, Spec.of("minecraft:air"));
    }

    public void air(int phase, int group, int x, int y, int z) {
        put(phase, group, x, y, z, Spec.of("minecraft:air"));
    }

    public boolean isFree(int x, int y, int z) { return !cells.containsKey(key(x, y, z)); }

    /** True if the cell is unused or already an explicit air-clearing cell. */
    public boolean isAirOrFree(int x, int y, int z) {
        Entry e = cells.get(key(x, y, z));
        // Explicit air counts as free so solid blocks may overwrite clearing cells.
        return e == null || e.spec().isAir();
    }

    /** Entries ordered by phase, then group, then a deterministic serpentine within
     *  the group. */
    public List<Entry> ordered() {
        List<Entry> all = new ArrayList<>(cells.values());
        // The tie-breakers give a total order over distinct cells, so the result does not depend
        // on put order. Only a.phase() is tested below because the first key already made both
        // phases equal.
        all.sort(Comparator
                .comparingInt(Entry::phase)
                .thenComparingInt(Entry::group)
                .thenComparing((a, b) -> {
                    if (a.phase() == 1) { // foundation: top down, serpentine in x
                        if (a.y() != b.y()) return Integer.compare(b.y(), a.y());
                        if (a.z() != b.z()) return Integer.compare(b.z(), a.z()); // near(+z) first
                        return serpX(a, b);
                    }
                    if (a.phase() == 2) { // frame: near(+z) first, then by x,
                        if (a.z() != b.z()) return Integer.compare(b.z(), a.z()); // each column bottom up
                        if (a.x() != b.x()) return Integer.compare(a.x(), b.x());
                        return Integer.compare(a.y(), b.y());
                    }
                    if (a.y() != b.y()) return Integer.compare(a.y(), b.y()); // bottom up always
                    if (a.z() != b.z()) return Integer.compare(b.z(), a.z()); // near(+z) first
                    return serpX(a, b);
                }));
        return all;
    }

    private static int serpX(Entry a, Entry b) {
        // Odd z rows run x descending and even rows ascending. Because -1 & 1 == 1, the
        // alternation carries on across negative z.
        boolean flip = (a.z() & 1) != 0;
        return flip ? Integer.compare(b.x(), a.x()) : Integer.compare(a.x(), b.x());
    }
}
