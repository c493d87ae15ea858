// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

/** Where the mob looks; nothing turns it here. */
public class LookControl {
    public void m_148051_(Entity e) {}
    public void m_24946_(double x, double y, double z) {}
}
