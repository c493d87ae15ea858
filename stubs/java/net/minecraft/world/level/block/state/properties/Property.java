// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/** A named block state property with its possible values, in order. */
public class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;
    private final Function<T, String> namer;

    public Property(String name, List<T> values, Function<T, String> namer) {
        this.name = name;
        this.values = List.copyOf(values);
        this.namer = namer;
    }

    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    public String getName(T value) { return namer.apply(value); }

    public Optional<T> m_6215_(String s) {
        for (T v : values) if (namer.apply(v).equals(s)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() { return name + values; }
}
