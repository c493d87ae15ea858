// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/** Ids to values and back; an unknown id gives the default value, if the registry has one. */
public class IForgeRegistry<V> {
    private final String name;
    @Nullable
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

    public IForgeRegistry(String name, @Nullable ResourceLocation defaultKey) {
        this.name = name;
        this.defaultKey = defaultKey;
    }

    public void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + name);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Nullable
    public V getValue(ResourceLocation id) {
        V v = byId.get(id);
        return v != null || defaultKey == null ? v : byId.get(defaultKey);
    }

    @Nullable
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override
    public String toString() { return name; }
}
