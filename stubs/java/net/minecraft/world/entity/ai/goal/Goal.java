// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.ai.goal;

/** Goals are stored, not run. */
public abstract class Goal {
    public boolean m_8036_() { return false; }
    public boolean m_8045_() { return m_8036_(); }
    public void m_8041_() {}
}
