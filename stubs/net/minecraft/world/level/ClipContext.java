// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a ray from -> to for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, CollisionContext collisionContext) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Which block shape the ray tests; the stand-in's blocks have one shape for all. */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    /** The stand-in has no fluids. */
    public enum Fluid {
        NONE,
        ANY
    }
}
