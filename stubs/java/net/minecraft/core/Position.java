// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
