// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType STONE = new SoundType(1.0F, 1.0F, new SoundEvent("block.stone.place"));
    public static final SoundType f_56736_ = new SoundType(1.0F, 1.0F, new SoundEvent("block.wood.place"));
    public static final SoundType f_56743_ = new SoundType(1.0F, 1.5F, new SoundEvent("block.metal.place"));

    private final float volume;
    private final float pitch;
    private final SoundEvent placeSound;

    /**
     * Only the place sound is kept here, while Minecraft's sound type also carries break, step,
     * hit and fall sounds.
     */
    public SoundType(float volume, float pitch, SoundEvent placeSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.placeSound = placeSound;
    }

    public float m_56773_() { return volume; }
    public float m_56774_() { return pitch; }
    public SoundEvent m_56777_() { return placeSound; }
}
