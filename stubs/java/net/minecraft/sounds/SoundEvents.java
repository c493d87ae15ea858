// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.sounds;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent f_11757_ = new SoundEvent("item.chorus_fruit.teleport");
    public static final SoundEvent f_12013_ = new SoundEvent("entity.item_frame.add_item");
    public static final SoundEvent f_12018_ = new SoundEvent("entity.item.break");
    public static final SoundEvent f_12019_ = new SoundEvent("entity.item.pickup");
    public static final SoundEvent f_12503_ = new SoundEvent("entity.villager.ambient");
    public static final SoundEvent f_12504_ = new SoundEvent("entity.villager.celebrate");
    public static final SoundEvent f_12505_ = new SoundEvent("entity.villager.death");
    public static final SoundEvent f_12506_ = new SoundEvent("entity.villager.hurt");
    public static final SoundEvent f_12507_ = new SoundEvent("entity.villager.no");
    public static final SoundEvent f_12509_ = new SoundEvent("entity.villager.yes");
    public static final SoundEvent f_144206_ = new SoundEvent("block.polished_deepslate.break");
}
