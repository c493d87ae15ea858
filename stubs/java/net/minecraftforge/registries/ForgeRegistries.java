// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ForgeRegistries {
    private ForgeRegistries() {}

    /**
     * Only these four registries exist in this stub, while Forge's class holds many more.
     */
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>("blocks", new ResourceLocation("air"));
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>("items", new ResourceLocation("air"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new IForgeRegistry<>("entity_types", null);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new IForgeRegistry<>("block_entity_types", null);

    static {
        standin.Vanilla.load();
    }
}
