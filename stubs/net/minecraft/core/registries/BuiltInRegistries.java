// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the game registries that RegisterEvent fills.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;

/**
 * These start empty, unlike Minecraft's registries, which already hold the vanilla entries.
 */
public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = Registry.create(Registries.SOUND_EVENT);
    public static final Registry<MobEffect> MOB_EFFECT = Registry.create(Registries.MOB_EFFECT);
    public static final Registry<EntityType<?>> ENTITY_TYPE = Registry.create(Registries.ENTITY_TYPE);
    public static final Registry<Item> ITEM = Registry.create(Registries.ITEM);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = Registry.create(Registries.CREATIVE_MODE_TAB);

    private BuiltInRegistries() {
    }
}
