// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.block.state.properties.Property;

/** Every combination of the owner's property values, each made once. */
public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<List<Object>, S> states = new HashMap<>();
    private final S first;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = List.copyOf(properties);
        List<List<Object>> combos = new ArrayList<>();
        combos.add(List.of());
        for (Property<?> p : properties) {
            List<List<Object>> next = new ArrayList<>();
            for (List<Object> c : combos)
                for (Object v : p.getPossibleValues()) {
                    List<Object> n = new ArrayList<>(c);
                    n.add(v);
                    next.add(List.copyOf(n));
                }
            combos = next;
        }
        for (List<Object> c : combos) states.put(c, factory.create(owner, this, c));
        first = states.get(combos.get(0));
    }

    public S m_61090_() { return first; }

    @Nullable
    public Property<?> m_61081_(String name) {
        for (Property<?> p : properties) if (p.getName().equals(name)) return p;
        return null;
    }

    public List<Property<?>> getProperties() { return properties; }

    public S get(List<Object> values) { return states.get(values); }

    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, List<Object> values);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        public Builder<O, S> m_61104_(Property<?>... props) {
            // Duplicate property names are accepted here, unlike Minecraft's builder, which throws
            // when a name is added twice.
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}
