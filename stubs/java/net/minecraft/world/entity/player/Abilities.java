// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
