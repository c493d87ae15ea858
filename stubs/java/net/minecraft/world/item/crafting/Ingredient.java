// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item.crafting;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class Ingredient {
    private final TagKey<Item> tag;

    private Ingredient(TagKey<Item> tag) { this.tag = tag; }

    public static Ingredient m_204132_(TagKey<Item> tag) { return new Ingredient(tag); }
}
