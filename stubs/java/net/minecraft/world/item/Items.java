// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    private Items() {}

    public static final Item f_41852_ = ForgeRegistries.ITEMS.getValue(new ResourceLocation("air"));
}
