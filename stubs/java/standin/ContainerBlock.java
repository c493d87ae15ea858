// Part of the stand-in for Minecraft, Forge and Brigadier (see README).
package standin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Chest, trapped chest or barrel: a block with a 27-slot container. */
public class ContainerBlock extends BaseEntityBlock {
    private final boolean chest;

    public ContainerBlock(Properties properties, boolean chest) {
        super(properties);
        this.chest = chest;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return chest ? new ChestBlockEntity(pos, state) : new BarrelBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
}
