// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): makes an entity type's renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with; the stand-in draws no models, so it carries nothing. */
    class Context {
    }
}
