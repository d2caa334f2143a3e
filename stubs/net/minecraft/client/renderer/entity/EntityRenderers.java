// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the renderer providers per entity type, vanilla ones included.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Only the player, zombie and armor stand have vanilla providers here, and each gives a renderer
 * that only names a texture. Renderers are made on first lookup and cached, while the game builds
 * them all when resources reload.
 */
public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    static {
        register(EntityType.PLAYER, context -> textured("textures/entity/player/wide/steve.png"));
        register(EntityType.ZOMBIE, context -> textured("textures/entity/zombie/zombie.png"));
        register(EntityType.ARMOR_STAND, context -> textured("textures/entity/armorstand/wood.png"));
    }

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRendererProvider<?>> providers() {
        return PROVIDERS;
    }

    /** The entity's renderer, made once per type; a type without a provider throws, as the game does. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> getRenderer(T entity) {
        return (EntityRenderer<T>) RENDERERS.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = PROVIDERS.get(type);
            if (provider == null) {
                throw new IllegalStateException("No entity renderer registered for " + type);
            }
            return provider.create(new EntityRendererProvider.Context());
        });
    }

    private static <T extends Entity> EntityRenderer<T> textured(String path) {
        return new EntityRenderer<>(null) {
            public ResourceLocation getTextureLocation(T entity) {
                return ResourceLocation.withDefaultNamespace(path);
            }
        };
    }
}
