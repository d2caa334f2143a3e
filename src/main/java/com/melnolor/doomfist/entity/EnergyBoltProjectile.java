package com.melnolor.doomfist.entity;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.registry.DoomfistSounds;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * The hand cannon's energy bolt. It flies in a straight line at the delta movement the cannon
 * gives it, with no gravity and no drag, so its reach is exactly boltSpeed × boltLifeTicks.
 * Each tick it stops at the first block on that tick's path, or hits the first living entity
 * other than its owner in front of that block.
 */
public class EnergyBoltProjectile extends Projectile {

    private int age;

    public EnergyBoltProjectile(EntityType<? extends EnergyBoltProjectile> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        setNoGravity(true);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server copy moves and hits; a client copy just runs the base tick.
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        // The bolt moves on ticks 1 to boltLifeTicks and is gone on the next one.
        if (++age > DoomfistConfig.CANNON_LIFE_TICKS.get()) {
            discard();
            return;
        }
        Vec3 start = position();
        Vec3 motion = getDeltaMovement();
        Vec3 end = start.add(motion);
        BlockHitResult block = level.clip(new ClipContext(start, end,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        boolean blocked = block.getType() == HitResult.Type.BLOCK;
        // Entities behind the wall are out of reach, so the path is cut at the block face.
        if (blocked) {
            end = block.getLocation();
        }
        LivingEntity target = firstTarget(level, start, end);
        if (target != null) {
            hit(level, target, motion);
            return;
        }
        if (blocked) {
            discard();
            return;
        }
        setPos(end);
    }

    /** The living entity, other than the owner, whose box the path enters first. */
    private LivingEntity firstTarget(ServerLevel level, Vec3 start, Vec3 end) {
        Entity owner = getOwner();
        // The bolt's half width widens each box, so a graze of the bolt's edge counts.
        double radius = getBbWidth() * 0.5;
        LivingEntity first = null;
        double firstDistance = Double.MAX_VALUE;
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().expandTowards(end.subtract(start)).inflate(1.0),
                other -> other != owner && other.isAlive())) {
            Optional<Vec3> entry = entity.getBoundingBox().inflate(radius).clip(start, end);
            if (entry.isPresent() && start.distanceToSqr(entry.get()) < firstDistance) {
                firstDistance = start.distanceToSqr(entry.get());
                first = entity;
            }
        }
        return first;
    }

    private void hit(ServerLevel level, LivingEntity target, Vec3 motion) {
        // Projectile damage caused by the owner, so Power Block's parry sees a ranged hit.
        target.hurt(damageSources().thrown(this, getOwner()), DoomfistConfig.CANNON_DAMAGE.get().floatValue());
        // Pushed along the flight, added to the target's own motion; hurtMarked sends it to the client.
        target.setDeltaMovement(target.getDeltaMovement().add(motion.normalize().scale(DoomfistConfig.CANNON_KNOCKBACK.get())));
        target.hurtMarked = true;
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                DoomfistSounds.BOLT_HIT.get(), SoundSource.PLAYERS, 0.8F, 1.2F);
        discard();
    }

    /**
     * A bolt lives for a few ticks, so it is never written to disk and the save hooks below are
     * empty.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
