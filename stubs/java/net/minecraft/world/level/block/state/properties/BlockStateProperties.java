// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    private BlockStateProperties() {}

    public static final DirectionProperty f_61374_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST));
    public static final DirectionProperty FACING = new DirectionProperty("facing", List.of(Direction.values()));
    public static final Property<Integer> AGE_7 = new Property<>("age", List.of(0, 1, 2, 3, 4, 5, 6, 7), String::valueOf);
}
