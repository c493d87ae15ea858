// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A flat world: blocks in a map over a layer function, every position from -64 to 319 loaded. */
public abstract class Level implements BlockGetter {
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    public final boolean f_46443_;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    /** Bedrock at -64, stone up to 59, dirt to 62, grass at 63, air above. */
    private static BlockState layer(int y) {
        Block b = y == MIN_Y ? block("bedrock") : y <= 59 ? block("stone") : y <= 62 ? block("dirt")
                : y == 63 ? block("grass_block") : Blocks.f_50016_;
        return b.m_49966_();
    }

    private static Block block(String id) { return standin.Vanilla.block(id); }

    /**
     * Only height is checked here, while Minecraft also rejects positions beyond 30,000,000 blocks
     * horizontally.
     */
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y; }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (!m_46749_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState s = blocks.get(pos.m_121878_());
        return s != null ? s : layer(pos.m_123342_());
    }

    /** Sets the block, lets the old one clean up, and makes the new one's block entity. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46749_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        pos = pos.m_7949_();
        blocks.put(pos.m_121878_(), state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity be = blockEntities.get(pos.m_121878_());
        if (be != null) be.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock eb) {
            be = eb.m_142194_(pos, state);
            if (be != null) blockEntities.put(pos.m_121878_(), be);
        }
        return true;
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    public void removeBlockEntity(BlockPos pos) { blockEntities.remove(pos.m_121878_()); }

    protected List<BlockEntity> blockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** True when no solid block stands in the box. */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!m_8055_(p).m_60812_(this, p).m_83281_() && new AABB(p).m_82381_(box)) return false;
                }
        return true;
    }

    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    @Nullable
    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id && !e.isRemoved()) return e;
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.isRemoved() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public List<Entity> entities() { return List.copyOf(entities); }

    /**
     * Sounds and level events do nothing in this stub, unlike Minecraft, where they play or are
     * sent to clients.
     */
    public void m_5594_(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void m_46796_(int type, BlockPos pos, int data) {}
}
