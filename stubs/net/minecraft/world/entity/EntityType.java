// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): an entity type with its factory and size.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Builder.<Player>createNothing(MobCategory.MISC)
            .sized(0.6F, 1.8F).eyeHeight(1.62F).build("player");
    public static final EntityType<Zombie> ZOMBIE = Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER)
            .sized(0.6F, 1.95F).eyeHeight(1.74F).build("zombie");
    /**
     * With no eye height given, this gets 1.975 × 0.85 ≈ 1.679; the game sets 1.7775, 0.9 of the
     * height.
     */
    public static final EntityType<ArmorStand> ARMOR_STAND = Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC)
            .sized(0.5F, 1.975F).build("armor_stand");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final float eyeHeight;
    private final String name;

    private EntityType(Builder<T> builder, String name) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.eyeHeight = builder.eyeHeight > 0 ? builder.eyeHeight : builder.height * 0.85F;
        this.name = name;
    }

    /** The registered id, or the vanilla id for the stand-in's own unregistered types. */
    public static ResourceLocation getKey(EntityType<?> type) {
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(type);
        return key != null ? key : ResourceLocation.withDefaultNamespace(type.name);
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public MobCategory getCategory() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        return getKey(this).toString();
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
            return new Builder<>((type, level) -> null, category);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** Tracking only matters to a dedicated server; the integrated stand-in shares the entity. */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        /**
         * Ignored here; in the game it sets how often position updates go to clients.
         */
        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        public EntityType<T> build(String name) {
            return new EntityType<>(this, name);
        }
    }
}
