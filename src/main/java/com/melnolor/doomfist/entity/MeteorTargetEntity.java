package com.melnolor.doomfist.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Marker entity planted at the meteor's chosen target while the player aims.
 */
public class MeteorTargetEntity extends Entity {

    // Per-instance interpolation state on the client: smooths server position updates so the
    // marker glides instead of snapping between updates.
    private double lerpX, lerpY, lerpZ;
    /**
     * Zero means no glide is pending, and tick() leaves the position alone.
     */
    private int lerpSteps;

    /** View angles reported on the client. */
    public float clientYaw;
    public float clientPitch;

    public MeteorTargetEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    @Override
    public void tick() {
        // Smooth client-side movement between server position updates (absorbs update latency).
        if (level().isClientSide && lerpSteps > 0) {
            // Each tick covers 1/steps of the remaining gap. With 3 steps and a gap of 6, it moves
            // 2 per tick and lands exactly on the target.
            double px = getX() + (lerpX - getX()) / lerpSteps;
            double py = getY() + (lerpY - getY()) / lerpSteps;
            double pz = getZ() + (lerpZ - getZ()) / lerpSteps;
            setPos(px, py, pz);
            lerpSteps--;
        }
    }

    /** Smoothly glide toward the latest server-reported position instead of snapping. */
    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // On the server, lerpTo changes nothing, and the rotation arguments are ignored on both
        // sides.
        if (level().isClientSide) {
            lerpX = x;
            lerpY = y;
            lerpZ = z;
            // At least 1, so tick() never divides by zero. A steps value of 0 becomes a snap on
            // the next tick.
            lerpSteps = Math.max(steps, 1);
        }
    }

    /** On the client, the view rotation comes from the client-side angles. */
    @Override
    public float getViewYRot(float partialTick) {
        // clientYaw and clientPitch start at 0 and are not written by setViewAngles.
        return level().isClientSide ? clientYaw : getYRot();
    }

    @Override
    public float getViewXRot(float partialTick) {
        return level().isClientSide ? clientPitch : getXRot();
    }

    /** Sets the entity's rotation. */
    public void setViewAngles(float yaw, float pitch) {
        setRot(yaw, pitch);
    }

    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean isInvulnerableTo(DamageSource source) { return true; }
    @Override public boolean isSilent() { return true; }
    /**
     * Never written to disk, which is why the save hooks below are empty.
     */
    @Override public boolean shouldBeSaved() { return false; }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {}

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {}
}
