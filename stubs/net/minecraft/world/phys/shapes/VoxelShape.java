// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a block's collision shape, as boxes in block space.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    public boolean isEmpty() {
        return boxes.isEmpty();
    }

    /** The box around every part; an empty shape has none and throws, as in the game. */
    public AABB bounds() {
        if (isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB b = boxes.get(0);
        for (AABB box : boxes) {
            b = new AABB(Math.min(b.minX, box.minX), Math.min(b.minY, box.minY), Math.min(b.minZ, box.minZ),
                    Math.max(b.maxX, box.maxX), Math.max(b.maxY, box.maxY), Math.max(b.maxZ, box.maxZ));
        }
        return b;
    }

    public List<AABB> toAabbs() {
        return boxes;
    }
}
