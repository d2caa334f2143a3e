/*
 * Registers the mod's sound events through a deferred register. Each field queues a named entry
 * backed by a variable-range event whose id is the mod namespace plus that name, and other code
 * reads the sounds through the returned suppliers.
 */
package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistMod;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DoomfistSounds {

    /**
     * SOUNDS must stay above the supplier fields, because static initializers run in textual order
     * and register would otherwise call a null register.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, DoomfistMod.MODID);

    public static final Supplier<SoundEvent> BOLT_FIRE = register("bolt_fire");
    public static final Supplier<SoundEvent> BOLT_HIT = register("bolt_hit");
    public static final Supplier<SoundEvent> PUNCH_LAUNCH = register("punch_launch");
    public static final Supplier<SoundEvent> PUNCH_HIT = register("punch_hit");
    public static final Supplier<SoundEvent> WALL_SLAM = register("wall_slam");

    public static final Supplier<SoundEvent> UPPERCUT_SWING = register("uppercut_swing");
    public static final Supplier<SoundEvent> SLAM_LAND = register("slam_land");

    public static final Supplier<SoundEvent> SLAM_ROAR = register("slam_roar");

    public static final Supplier<SoundEvent> BLOCK_START = register("block_start");
    public static final Supplier<SoundEvent> BLOCK_EMPOWER = register("block_empower");
    public static final Supplier<SoundEvent> SHIELD_GAIN = register("shield_gain");

    /**
     * Uses the same string as both the registry key and the sound id, so "bolt_hit" becomes the
     * event at DoomfistMod.id("bolt_hit"). A variable-range event lets its audible distance scale
     * with volume.
     */
    private static Supplier<SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(DoomfistMod.id(name)));
    }
}
