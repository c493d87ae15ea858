// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package com.mojang.datafixers.types;

/** A datafixer type; the mod passes none. */
public abstract class Type<A> {
}
