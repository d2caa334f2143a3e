// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): health, effects, attributes and vanilla movement.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setHealth(tag.getFloat("Health"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    /**
     * Fixed at 20; the game reads the max-health attribute, which modifiers can change.
     */
    public float getMaxHealth() {
        return 20.0F;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    /**
     * Posts LivingIncomingDamageEvent; unless it is canceled, health drops by the event's amount and
     * an entity at 0 dies and is removed.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive() || isInvulnerableTo(source)) {
            return false;
        }
        LivingIncomingDamageEvent event = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (event.isCanceled()) {
            return false;
        }
        // No armour, absorption or hurt cooldown here; in the game, a hit landing within half a
        // second of another deals only what exceeds it.
        setHealth(health - event.getAmount());
        if (isDeadOrDying()) {
            // Removed at once; the game keeps a dead entity about a second for its death animation
            // first.
            discard();
        }
        return true;
    }

    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void swing(InteractionHand hand, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }

    /** Keeps the stronger of two instances of one effect: higher amplifier, then longer duration. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.getEffect());
        if (old != null && (old.getAmplifier() > instance.getAmplifier()
                || old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration())) {
            return false;
        }
        // Replaces outright; the game keeps a weaker but longer instance hidden, resuming it when
        // the stronger one ends.
        activeEffects.put(instance.getEffect(), instance);
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    @Override
    public boolean isInvisible() {
        return hasEffect(MobEffects.INVISIBILITY);
    }

    protected double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attribute.value().getDefaultValue();
    }

    /** The base value times (1 + amount) for each ADD_MULTIPLIED_TOTAL modifier of an active effect. */
    public double getAttributeValue(Holder<Attribute> attribute) {
        double[] value = {getAttributeBaseValue(attribute)};
        for (MobEffectInstance instance : activeEffects.values()) {
            instance.getEffect().value().createModifiers(instance.getAmplifier(), (target, modifier) -> {
                if (target.equals(attribute) && modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                    value[0] *= 1.0 + modifier.amount();
                }
            });
        }
        return value[0];
    }

    /** Fire, then effect durations, then movement by the delta movement with gravity and friction. */
    @Override
    public void tick() {
        super.tick();
        activeEffects.values().removeIf(instance -> !instance.tick());
        if (isAlive()) {
            travel();
        }
    }

    private void travel() {
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        double vy = isNoGravity() ? motion.y : (motion.y - 0.08) * 0.98;
        // The ground value is the game's for ordinary blocks, 0.6 × 0.91; ice and other block
        // friction are not read here.
        double friction = onGround() ? 0.546 : 0.91;
        setDeltaMovement(motion.x * friction, vy, motion.z * friction);
    }

    /**
     * Moves with block collision, axis by axis (Y, X, Z); a blocked axis loses its motion. Landing
     * after more than 3 blocks of fall hurts for the blocks beyond 3.
     */
    public void move(Vec3 wanted) {
        double dx = wanted.x;
        double dy = wanted.y;
        double dz = wanted.z;
        if (!noPhysics) {
            AABB box = getBoundingBox();
            List<AABB> blocks = level().getBlockCollisions(box.expandTowards(wanted));
            // No step-up here; the game lets living entities climb 0.6-block ledges.
            dy = collide(blocks, box, dy, 1);
            box = box.move(0, dy, 0);
            // Always X before Z here; the game resolves the larger horizontal move first.
            dx = collide(blocks, box, dx, 0);
            box = box.move(dx, 0, 0);
            dz = collide(blocks, box, dz, 2);
        }
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        boolean blockedX = dx != wanted.x;
        boolean blockedZ = dz != wanted.z;
        horizontalCollision = blockedX || blockedZ;
        verticalCollision = dy != wanted.y;
        setOnGround(verticalCollision && wanted.y < 0.0);
        setDeltaMovement(blockedX ? 0.0 : wanted.x, verticalCollision ? 0.0 : wanted.y, blockedZ ? 0.0 : wanted.z);
        if (onGround()) {
            if (fallDistance > 3.0F) {
                hurt(damageSources().fall(), (float) Math.ceil(fallDistance - 3.0F));
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
    }

    /** Shortens a move along one axis so the box stops at the first block box in its way. */
    private static double collide(List<AABB> blocks, AABB box, double move, int axis) {
        if (move == 0.0) {
            return 0.0;
        }
        for (AABB block : blocks) {
            if (!overlapsOn(box, block, (axis + 1) % 3) || !overlapsOn(box, block, (axis + 2) % 3)) {
                continue;
            }
            if (move > 0.0 && block.min(axis) >= box.max(axis) - 1.0E-7) {
                move = Math.min(move, block.min(axis) - box.max(axis));
            } else if (move < 0.0 && block.max(axis) <= box.min(axis) + 1.0E-7) {
                move = Math.max(move, block.max(axis) - box.min(axis));
            }
        }
        return move;
    }

    private static boolean overlapsOn(AABB a, AABB b, int axis) {
        return a.min(axis) < b.max(axis) - 1.0E-7 && a.max(axis) > b.min(axis) + 1.0E-7;
    }
}
