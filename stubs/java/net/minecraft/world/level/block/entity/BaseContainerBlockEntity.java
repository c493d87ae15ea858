// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity holding 27 slots (chest, barrel). */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final SimpleContainer items = new SimpleContainer(27);

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public int m_6643_() { return items.m_6643_(); }
    public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }
    public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }

    /**
     * Only the items are saved and loaded; vanilla's base container also keeps its lock and custom
     * name.
     */
    @Override
    protected void m_183515_(CompoundTag tag) { tag.m_128365_("Items", items.m_7927_()); }

    @Override
    public void m_142466_(CompoundTag tag) { items.m_7797_(tag.m_128437_("Items", 10)); }
}
