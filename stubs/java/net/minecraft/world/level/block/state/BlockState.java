// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One interned combination of a block's property values; compare with ==. */
public class BlockState {
    private static int nextId;

    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final List<Object> values;
    public final int id = nextId++;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, List<Object> values) {
        this.block = block;
        this.definition = definition;
        this.values = values;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_204336_(TagKey<Block> tag) { return block.properties().tags().contains(tag.location().toString()); }
    public boolean m_60795_() { return block.properties().isAir(); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().hardness(); }
    /**
     * Only a full cube or nothing here, where Minecraft gives each block its own collision shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60815_() ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean m_60815_() { return block.properties().isSolid(); }
    public SoundType m_60827_() { return block.properties().sound(); }
    public boolean m_60834_() { return block.properties().requiresTool(); }
    public boolean m_155947_() { return block instanceof EntityBlock; }
    public BlockState m_60717_(Rotation rotation) { return block.m_6843_(this, rotation); }

    public FluidState m_60819_() {
        Property<?> wl = definition.m_61081_("waterlogged");
        // Any liquid block counts as a source here whatever its level, while in Minecraft a liquid
        // block can give a flowing fluid state.
        boolean fluid = block.properties().isLiquid() || (wl != null && Boolean.TRUE.equals(getRaw(wl)));
        return fluid ? FluidState.SOURCE : FluidState.EMPTY;
    }

    public List<Property<?>> getProperties() { return definition.getProperties(); }

    public <T extends Comparable<T>> boolean m_61138_(Property<T> p) { return definition.getProperties().contains(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) { return (T) getRaw(p); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) { return withRaw(p, v); }

    public Object getRaw(Property<?> p) {
        int i = definition.getProperties().indexOf(p);
        if (i < 0) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return values.get(i);
    }

    public BlockState withRaw(Property<?> p, Object v) {
        int i = definition.getProperties().indexOf(p);
        if (i < 0 || !p.getPossibleValues().contains(v))
            throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + block);
        List<Object> n = new ArrayList<>(values);
        n.set(i, v);
        return definition.get(n);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(block));
        List<Property<?>> props = definition.getProperties();
        for (int i = 0; i < props.size(); i++)
            sb.append(i == 0 ? "[" : ",").append(props.get(i).getName()).append('=').append(((Property) props.get(i)).getName((Comparable) values.get(i)));
        return props.isEmpty() ? sb.toString() : sb.append(']').toString();
    }
}
