// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public ItemStack m_21120_(InteractionHand hand) { return ItemStack.f_41583_; }

    public void m_6674_(InteractionHand hand) {}

    public float m_6100_() { return (f_19796_.m_188501_() - f_19796_.m_188501_()) * 0.2F + 1.0F; }

    @Nullable
    protected SoundEvent m_7975_(DamageSource source) { return null; }

    @Nullable
    protected SoundEvent m_5592_() { return null; }

    /**
     * Removes the entity at once here; in Minecraft, death logic runs first and removal comes
     * later.
     */
    public void m_6667_(DamageSource source) { m_142687_(RemovalReason.KILLED); }

    /** What /kill does: the entity dies. */
    public void kill() { m_6667_(new DamageSource("genericKill")); }
}
