// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob) { super(mob); }

    public void m_26477_(boolean canOpenDoors) {}
    public void m_148214_(boolean canPassDoors) {}
}
