/*
 * Registers the two harmful slow effects and, once the config is loaded, adds a movement-speed
 * modifier to each using the configured slow percent. syncFromConfig does nothing until
 * DoomfistConfig.SPEC is loaded and then runs its work once; ensureSynced is the cheap entry point
 * that returns at once after that.
 */
package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.DoomfistMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DoomfistEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, DoomfistMod.MODID);

    private static final ResourceLocation SEISMIC_SLOW_MODIFIER = DoomfistMod.id("seismic_slow");
    private static final ResourceLocation POWER_BLOCK_SLOW_MODIFIER = DoomfistMod.id("power_block_slow");

    public static final DeferredHolder<MobEffect, MobEffect> SEISMIC_SLOW = EFFECTS.register("seismic_slow",
            () -> new SimpleSlowEffect(0xC0621A));
    public static final DeferredHolder<MobEffect, MobEffect> POWER_BLOCK_SLOW = EFFECTS.register("power_block_slow",
            () -> new SimpleSlowEffect(0x4A7FA8));

    /**
     * Set only after both modifiers have been applied, so an attempt before the config loads can
     * be retried later and later calls return at once.
     */
    private static volatile boolean synced = false;

    private DoomfistEffects() {
    }

    /**
     * Adds no behaviour of its own; the slowing comes only from the attribute modifiers that apply
     * attaches.
     */
    private static final class SimpleSlowEffect extends MobEffect {
        private SimpleSlowEffect(int color) {
            super(MobEffectCategory.HARMFUL, color);
        }
    }

    public static void ensureSynced() {
        if (synced) {
            return;
        }
        syncFromConfig();
    }

    public static void syncFromConfig() {
        if (synced) {
            return;
        }
        // Returning without setting synced keeps this retryable until the config values can be
        // read.
        if (!DoomfistConfig.SPEC.isLoaded()) {
            return;
        }
        apply(SEISMIC_SLOW, SEISMIC_SLOW_MODIFIER, DoomfistConfig.SLAM_SLOW_PERCENT.get());
        apply(POWER_BLOCK_SLOW, POWER_BLOCK_SLOW_MODIFIER, DoomfistConfig.BLOCK_SLOW_PERCENT.get());
        synced = true;
    }

    /**
     * A percent of zero or less adds no modifier. With ADD_MULTIPLIED_TOTAL the amount scales the
     * final speed by (1 + amount), so a value of 0.3 becomes -0.3 and leaves 0.7 of total speed.
     */
    private static void apply(DeferredHolder<MobEffect, MobEffect> effect, ResourceLocation modifierId, double percent) {
        if (percent <= 0.0) {
            return;
        }
        effect.get().addAttributeModifier(
                Attributes.MOVEMENT_SPEED,
                modifierId,
                -percent,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
    }
}
