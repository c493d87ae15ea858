// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package net.minecraft.world.phys.shapes;

/** A block's collision shape; here either the full cube or nothing. */
public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(true);
    public static final VoxelShape BLOCK = new VoxelShape(false);

    private final boolean empty;

    private VoxelShape(boolean empty) { this.empty = empty; }

    public boolean m_83281_() { return empty; }
}
