// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.resources;

/** A typed name; keys are made once and compared by identity. */
public final class ResourceKey<T> {
    private final ResourceLocation location;

    public ResourceKey(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }

    @Override
    public String toString() { return "ResourceKey[" + location + "]"; }
}
