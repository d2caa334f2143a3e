// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a block state, here one per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.shape();
    }
}
