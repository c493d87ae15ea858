// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.damagesource;

public class DamageSource {
    public DamageSource(String msgId) {}
}
