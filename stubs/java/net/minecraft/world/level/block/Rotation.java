// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    public Direction m_55954_(Direction d) {
        if (d.m_122434_().m_122478_()) return d;
        for (int i = 0; i < ordinal(); i++) d = d.m_122427_();
        return d;
    }

    /** Turns a value out of count steps per full turn (a banner's 16 rotations). */
    public int rotate(int value, int count) { return (value + ordinal() * count / 4) % count; }
}
