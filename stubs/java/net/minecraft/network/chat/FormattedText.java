// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
