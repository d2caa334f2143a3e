// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the stand-in's three blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.shapes.Shapes;

public final class Blocks {
    public static final Block AIR = new Block("air", Shapes.empty());
    public static final Block STONE = new Block("stone", Shapes.block());
    public static final Block STONE_SLAB = new Block("stone_slab", Shapes.box(0, 0, 0, 1, 0.5, 1));

    private Blocks() {
    }
}
