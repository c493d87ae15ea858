// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.tags;

import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> f_13182_ = TagKey.of("logs");
}
