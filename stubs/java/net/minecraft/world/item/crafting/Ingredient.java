// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item.crafting;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class Ingredient {
    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(); }
}
