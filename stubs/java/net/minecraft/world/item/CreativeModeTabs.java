// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    private CreativeModeTabs() {}

    public static final ResourceKey<CreativeModeTab> f_256791_ = new ResourceKey<>(new ResourceLocation("functional_blocks"));
    public static final ResourceKey<CreativeModeTab> f_256731_ = new ResourceKey<>(new ResourceLocation("spawn_eggs"));

    /**
     * Only two keys here, while Minecraft has many more tabs.
     */
    public static List<ResourceKey<CreativeModeTab>> allTabs() { return List.of(f_256791_, f_256731_); }
}
