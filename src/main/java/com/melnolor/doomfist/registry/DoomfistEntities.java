/*
 * Registers the three mod entity types: the energy bolt projectile, the meteor target and the
 * seismic shockwave. Each is a MISC-category type with a square hitbox and its own client tracking
 * range and update interval.
 */
package com.melnolor.doomfist.registry;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.entity.EnergyBoltProjectile;
import com.melnolor.doomfist.entity.MeteorTargetEntity;
import com.melnolor.doomfist.entity.SeismicShockwaveEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DoomfistEntities {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, DoomfistMod.MODID);

    /**
     * A 0.3 by 0.3 hitbox, sent to clients within 4 chunks and updated every 4 ticks.
     */
    public static final Supplier<EntityType<EnergyBoltProjectile>> ENERGY_BOLT = ENTITY_TYPES.register("energy_bolt",
            () -> EntityType.Builder.<EnergyBoltProjectile>of(EnergyBoltProjectile::new, MobCategory.MISC)
                    .sized(0.3f, 0.3f)
                    .clientTrackingRange(4)
                    .updateInterval(4)
                    .build("energy_bolt"));

    /**
     * Tracked out to 10 chunks and updated every tick, so clients follow its position closely.
     */
    public static final Supplier<EntityType<MeteorTargetEntity>> METEOR_TARGET = ENTITY_TYPES.register("meteor_target",
            () -> EntityType.Builder.<MeteorTargetEntity>of(MeteorTargetEntity::new, MobCategory.MISC)
                    .sized(0.5f, 0.5f)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .build("meteor_target"));

    /**
     * A 0.6 by 0.6 hitbox with the same 10-chunk tracking range and per-tick updates as the meteor
     * target.
     */
    public static final Supplier<EntityType<SeismicShockwaveEntity>> SEISMIC_SHOCKWAVE = ENTITY_TYPES.register("seismic_shockwave",
            () -> EntityType.Builder.<SeismicShockwaveEntity>of(SeismicShockwaveEntity::new, MobCategory.MISC)
                    .sized(0.6f, 0.6f)
                    .clientTrackingRange(10)
                    .updateInterval(1)
                    .build("seismic_shockwave"));
}
