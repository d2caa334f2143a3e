// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a block with a fixed collision shape.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final String name;
    private final VoxelShape shape;
    private final BlockState defaultState = new BlockState(this);

    public Block(String name, VoxelShape shape) {
        this.name = name;
        this.shape = shape;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public VoxelShape shape() {
        return shape;
    }

    @Override
    public String toString() {
        // The game prints Block{minecraft:stone} style, not the bare id.
        return "minecraft:" + name;
    }
}
