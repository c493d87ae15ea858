/*
 * Places a generated plan into the world. Local coordinates are shifted so the plan's reference
 * cell sits at the origin, then rotated by the rotation chosen from the facing, then offset by the
 * anchor. Block specs are parsed into states once per distinct spec and cached unrotated, and
 * state() turns each one by the same rotation so block facing matches the turned layout.
 */
package com.teltanex.build;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 把方案的本地坐标（相对参考格）映射到世界坐标。
 * front 决定旋转：朝南不转，朝西顺时针90°，朝北180°，朝东逆时针90°。
 */
public final class PlanAdapter {

    private final BlockPos anchor;
    private final Rotation rotation;
    private final int refX;
    private final int refZ;

    /**
     * Holds unrotated parsed states keyed by spec; rotation is applied on each read.
     */
    private final Map<Blueprint.Spec, BlockState> cache = new HashMap<>();

    public PlanAdapter(PlanResult plan, BlockPos anchor, Direction front) {
        this.anchor = anchor;
        this.rotation = rotationFromFront(front);
        this.refX = plan.refX();
        this.refZ = plan.refZ();
    }

    public static Rotation rotationFromFront(Direction front) {
        switch (front) {
            case SOUTH: return Rotation.NONE;
            case WEST:  return Rotation.CLOCKWISE_90;
            case NORTH: return Rotation.CLOCKWISE_180;
            case EAST:  return Rotation.COUNTERCLOCKWISE_90;
            // UP and DOWN fall through to no rotation.
            default:    return Rotation.NONE; // UP/DOWN 兜底不旋转
        }
    }

    /** 方案本地坐标 → 世界坐标 */
    public BlockPos worldPos(int x, int y, int z) {
        // Y is not shifted, so local height adds straight onto the anchor. Example: refX=3,
        // refZ=2, local (5,1,2) gives (2,1,0); with WEST, clockwise 90° turns that into (0,1,2),
        // and then the anchor is added.
        BlockPos rel = new BlockPos(x - refX, y, z - refZ).m_7954_(rotation);
        return anchor.m_121955_(rel);
    }

    public BlockPos worldPos(Blueprint.Entry e) {
        return worldPos(e.x(), e.y(), e.z());
    }

    /** 解析（并缓存）带朝向的方块状态 */
    public BlockState state(Blueprint.Spec spec) {
        BlockState base = cache.computeIfAbsent(spec, PlanAdapter::parse);
        return base.m_60717_(rotation);
    }

    private static BlockState parse(Blueprint.Spec spec) {
        Block block = ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(spec.id()));
        BlockState state = block.m_49966_();
        for (Map.Entry<String, String> en : spec.props().entrySet()) {
            Property<?> prop = block.m_49965_().m_61081_(en.getKey());
            // Property names the block lacks are skipped, keeping the default value.
            if (prop != null) {
                state = withProp(state, prop, en.getValue());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withProp(BlockState state, Property<T> prop, String raw) {
        // Binding T lets the parsed value match the property's type; a value that fails to parse
        // leaves the state unchanged.
        return prop.m_6215_(raw).map(v -> state.m_61124_(prop, v)).orElse(state);
    }
}
