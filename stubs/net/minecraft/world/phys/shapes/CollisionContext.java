// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): whose collision a shape query is for.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}
