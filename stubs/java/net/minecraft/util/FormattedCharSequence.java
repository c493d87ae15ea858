// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.util;

/** One line of text as the font lays it out. */
public interface FormattedCharSequence {
    String text();
}
