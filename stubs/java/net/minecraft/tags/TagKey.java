// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** A tag's name; which blocks carry it comes from the stand-in's data file. */
public record TagKey<T>(ResourceLocation location) {
    public static <T> TagKey<T> of(String id) { return new TagKey<>(new ResourceLocation(id)); }
}
