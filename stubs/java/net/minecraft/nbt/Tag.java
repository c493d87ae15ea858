// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.nbt;

public interface Tag {
    byte TAG_COMPOUND = 10;

    Tag copy();
}
