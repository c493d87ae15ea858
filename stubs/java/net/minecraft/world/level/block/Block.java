// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        builder.m_61104_(properties.stateProperties().toArray(new Property<?>[0]));
        m_7926_(builder);
        f_49792_ = builder.create(BlockState::new);
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }

    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos,
                                           @Nullable BlockEntity be, @Nullable Entity entity, ItemStack tool) {
        // Level, position, block entity and entity are ignored here, and drops come from the
        // block's properties; Minecraft instead rolls the block's loot table with them.
        return state.m_60734_().getDrops(state, tool);
    }

    public static int m_49956_(@Nullable BlockState state) { return state == null ? 0 : state.id; }

    /** The listed drops, or the block's own item; nothing when the tool can't harvest it. */
    protected List<ItemStack> getDrops(BlockState state, ItemStack tool) {
        if (state.m_60834_() && !tool.m_41735_(state)) return List.of();
        return stacks(properties.drops() != null ? properties.drops() : List.of(String.valueOf(ForgeRegistries.BLOCKS.getKey(this))));
    }

    protected static List<ItemStack> stacks(List<String> ids) {
        List<ItemStack> out = new ArrayList<>();
        for (String id : ids) {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
            if (item != Items.f_41852_) out.add(new ItemStack(item));
        }
        return out;
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }
}
