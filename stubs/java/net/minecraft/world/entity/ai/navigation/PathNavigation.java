// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** No pathfinding: a move is accepted and the path is done at once, the mob still where it was. */
public abstract class PathNavigation {
    protected final Mob mob;

    protected PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_26519_(double x, double y, double z, double speed) { return true; }
    public boolean m_26571_() { return true; }
    public void m_26573_() {}
}
