/*
 * Runs a player's combat skills on the server: a charged horizontal dash with jump-triggered
 * follow-ups, an upward strike, a gravity-controlled leap that ends in a shockwave, a timed
 * damage-absorbing guard, and a two-phase aimed drop. Key events enter through handleInput and
 * handleMeteorMove, which only start or stop states stored on the player's PlayerSkillData
 * attachment. tickPlayer then advances charge, dash, victim wall checks, guard, leap, meteor and
 * cannon ammo each tick in that fixed order, all reading and writing that same object. Velocity
 * changes go through pushVelocity so the owning client sees them at once, and several launches
 * solve vanilla gravity and drag numerically to reach a configured height or distance. Skill
 * damage is routed through dealSkillDamage, which feeds the combo counter and shield, and
 * cooldowns are stored as absolute game ticks.
 */
package com.melnolor.doomfist.skill;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.entity.MeteorTargetEntity;
import com.melnolor.doomfist.entity.SeismicShockwaveEntity;
import com.melnolor.doomfist.network.MeteorMovePayload;
import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.registry.DoomfistEffects;
import com.melnolor.doomfist.registry.DoomfistEntities;
import com.melnolor.doomfist.registry.DoomfistSounds;
import com.mojang.logging.LogUtils;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;
import org.slf4j.Logger;

/**
 * Holds no per-player fields of its own: every method is static and all progress lives in the
 * PlayerSkillData attachment fetched with player.getData, so players never share skill state
 * through this class.
 */
public class SkillController {
    /**
     * Slam messages are written only when SLAM_DEBUG_MOTION is on; the punch logger below is
     * likewise only used behind ROCKET_DEBUG_MOTION checks.
     */
    private static final Logger SLAM_LOG = LogUtils.getLogger();
    private static final Logger PUNCH_LOG = LogUtils.getLogger();

    /**
     * Shared dust for the dash, uppercut, leap, guard, meteor and damage effects;
     * DustParticleOptions takes an RGB colour with components in 0..1 and a particle scale.
     */
    public static final DustParticleOptions ORANGE_DUST = new DustParticleOptions(new Vector3f(1.0F, 0.5F, 0.05F), 1.2F);
    /** 近黑色粒子。 */
    private static final DustParticleOptions DARK_DUST = new DustParticleOptions(new Vector3f(0.05F, 0.05F, 0.05F), 1.4F);
    /** 目標點可向上/向下偏離玩家的最大距離。 */
    private static final double METEOR_TARGET_VERTICAL_RANGE = 30.0;
    /**
     * Aiming marker for the meteor: tickMeteor draws the core and outer rings with it on the
     * ground under the target entity every fourth tick.
     */
    private static final DustParticleOptions BLUE_DUST = new DustParticleOptions(new Vector3f(0.2F, 0.55F, 1.0F), 1.5F);
    /**
     * Used for the inner, core-damage ring on meteor impact; the outer ring is drawn with
     * ORANGE_DUST.
     */
    private static final DustParticleOptions RED_DUST = new DustParticleOptions(new Vector3f(1.0F, 0.12F, 0.1F), 1.5F);

    // ==================== 無冷卻判定 ====================
    private static boolean noCooldown(ServerPlayer player) {
        // Creative players always skip cooldowns; other players skip them only when
        // SURVIVAL_NO_COOLDOWN is on and they are in survival, so adventure and spectator players
        // never do.
        if (player.isCreative()) return true;
        return DoomfistConfig.SURVIVAL_NO_COOLDOWN.get()
                && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL;
    }

    private static void applyCooldown(ServerPlayer player, SkillType skill, int ticks) {
        // Looks up the attachment here because some callers, such as stopBlock and doMeteorImpact,
        // reach this without a data reference of their own.
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        // Stores the absolute game tick at which the skill frees up, not a countdown; at game time
        // 1000 with 100 ticks it stores 1100. With cooldowns waived it stores 0, so the skill is
        // free at once.
        data.setCooldown(skill, noCooldown(player) ? 0 : player.serverLevel().getGameTime() + ticks);
    }

    private static boolean onCooldown(ServerPlayer player, PlayerSkillData data, SkillType skill, long now) {
        // The waiver is checked again at read time, so a timestamp written before the player
        // entered creative is ignored rather than waited out.
        return !noCooldown(player) && data.isOnCooldown(skill, now);
    }

    // ==================== 輸入路由 ====================
    public static void handleInput(ServerPlayer player, SkillType skill, SkillInputAction action) {
        // One call handles one skill and one action; the current game tick is read once so the
        // cancel log and the branches below agree on "now".
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        long now = player.level().getGameTime();

        // 槌地期間按下任何技能鍵都會先取消槌地；只有按下（PRESS）會觸發。
        boolean cancelSlamByPress = data.slamLeaping && action == SkillInputAction.PRESS;
        if (cancelSlamByPress) {
            cancelSlam(player, data);
            // The cooldown state logged here is informational only: the slam was already cancelled
            // above whatever it says.
            if (DoomfistConfig.SLAM_DEBUG_MOTION.get()) {
                SLAM_LOG.info("[SkillCancelSlam] skill={} cooldownBlocked={} y={}",
                        skill, onCooldown(player, data, skill, now),
                        String.format("%.3f", player.getY()));
            }
        }

        switch (skill) {
            // PRESS starts charging, RELEASE fires the dash, and any other action value is treated
            // as the jump input that drives the in-dash special moves.
            case ROCKET_PUNCH -> {
                if (action == SkillInputAction.PRESS) startCharge(player, data);
                else if (action == SkillInputAction.RELEASE) releasePunch(player, data);
                else handleJumpCancel(player, data);
            }
            // Fires on press only; release and other actions are ignored.
            case UPPERCUT -> {
                if (action == SkillInputAction.PRESS) doUppercut(player, data);
            }
            case SEISMIC_SLAM -> {
                // 這次按鍵已用來取消槌地時，不再重新起跳。
                if (action == SkillInputAction.PRESS && !cancelSlamByPress) {
                    // startSlam itself refuses a second leap while one is running or the skill is
                    // on cooldown.
                    startSlam(player, data);
                }
            }
            // Acts as a toggle: pressing again while the guard is up ends it early and starts its
            // cooldown.
            case POWER_BLOCK -> {
                if (action == SkillInputAction.PRESS) toggleBlock(player, data);
            }
            // Press while aiming (phase 1) drops at once instead of waiting for the cast timer;
            // press while idle (phase 0) starts aiming; presses during the fall (phase 2) do
            // nothing.
            case METEOR_STRIKE -> {
                if (action == SkillInputAction.PRESS) {
                    if (data.meteorPhase == 1) beginMeteorDrop(player, data);
                    else if (data.meteorPhase == 0) startMeteor(player, data);
                }
            }
        }
    }

    // ==================== 火箭衝拳 ====================
    private static int maxChargeTicks(PlayerSkillData data) {
        // Empowered punches can use a different charge length; the value is captured into
        // chargeMaxTicks at charge start, so the charge in progress keeps the length it began
        // with.
        return data.empowered ? DoomfistConfig.ROCKET_EMPOWERED_CHARGE_TICKS.get()
                : DoomfistConfig.ROCKET_MAX_CHARGE_TICKS.get();
    }

    private static void startCharge(ServerPlayer player, PlayerSkillData data) {
        long now = player.level().getGameTime();
        // A press while already charging or mid-dash is ignored, so a repeated press cannot
        // restart the charge timer.
        if (data.charging || data.punchActive) return;
        // Cooldown is checked at press and again at release; it is only set once the dash actually
        // launches.
        if (onCooldown(player, data, SkillType.ROCKET_PUNCH, now)) return;
        data.charging = true;
        data.chargeStart = now;
        data.chargeTicks = 0;
        data.chargeMaxTicks = maxChargeTicks(data);
    }

    private static void releasePunch(ServerPlayer player, PlayerSkillData data) {
        // A release with no accepted press before it, for example one refused for cooldown, does
        // nothing.
        if (!data.charging) return;
        data.charging = false;
        long now = player.level().getGameTime();
        // Returning here leaves empowered untouched, so an empowered charge blocked by cooldown
        // keeps its bonus for a later punch.
        if (onCooldown(player, data, SkillType.ROCKET_PUNCH, now)) return;

        // Falls back to the live setting when the stored maximum is zero or unset; tickPlayer also
        // repairs that field while charging.
        int maxCharge = data.chargeMaxTicks > 0 ? data.chargeMaxTicks : maxChargeTicks(data);
        // Charge fraction clamped to 0..1, so holding beyond full charge adds nothing; 10 of 20
        // ticks gives 0.5, 30 of 20 gives 1.0.
        float frac = Mth.clamp((float) data.chargeTicks / (float) maxCharge, 0.0F, 1.0F);
        boolean empowered = data.empowered;
        // Empowerment is spent on this one dash whether or not it hits anything.
        data.empowered = false;

        double baseSpeed = empowered ? DoomfistConfig.ROCKET_EMPOWERED_SPEED.get()
                : DoomfistConfig.ROCKET_NORMAL_SPEED.get();
        double minDistance = empowered ? DoomfistConfig.ROCKET_EMPOWERED_MIN_DISTANCE.get()
                : DoomfistConfig.ROCKET_NORMAL_MIN_DISTANCE.get();
        double maxDistance = empowered ? DoomfistConfig.ROCKET_EMPOWERED_MAX_DISTANCE.get()
                : DoomfistConfig.ROCKET_NORMAL_MAX_DISTANCE.get();
        // Linear interpolation between the two distance settings: with min 4, max 12 and frac 0.5
        // the dash is planned to cover 8 blocks.
        double targetDistance = minDistance + (maxDistance - minDistance) * frac;

        // The lerped knockback is divided by 20, the ticks in a second, to get a per-tick
        // velocity; min 10 and max 30 at frac 0.5 give 20 / 20 = 1.0 per tick.
        double knockbackPerTick = Mth.lerp(frac,
                DoomfistConfig.ROCKET_KNOCKBACK_MIN.get(),
                DoomfistConfig.ROCKET_KNOCKBACK_MAX.get()) / 20.0;
        if (empowered) knockbackPerTick *= DoomfistConfig.ROCKET_EMPOWERED_KNOCKBACK_MULT.get();

        Vec3 look = player.getLookAngle();
        Vec3 dir = new Vec3(look.x, 0.0, look.z);
        // The dash is flattened onto the horizontal plane; looking straight up or down leaves a
        // near-zero vector, so the yaw-based direction is used instead.
        if (dir.lengthSqr() < 1.0E-6) dir = horizontalDirection(player); else dir = dir.normalize();

        data.punchActive = true;
        data.punchDirX = dir.x;
        data.punchDirZ = dir.z;
        data.punchSpeed = baseSpeed;
        data.punchKnockback = knockbackPerTick;
        data.punchDistance = targetDistance;
        data.punchTraveled = 0.0;
        data.punchLastX = player.getX();
        data.punchLastZ = player.getZ();
        data.punchFrac = frac;
        data.punchEmpowered = empowered;
        // Victims still tracked from an earlier dash are dropped here, so their pending wall
        // checks end.
        data.punchVictims.clear();
        data.punchObstacleValid = false;
        data.punchObstacleSeenAt = 0L;
        data.punchBaseSpeed = baseSpeed;
        data.punchBoostSpeed = 0.0;
        data.punchBoostTicks = 0;
        data.punchTurns = 0;
        data.punchSupers = 0;
        data.punchSkims = 0;
        data.punchInstants = 0;
        // Backdating the last jump input by 100 ticks keeps the dedupe window from swallowing a
        // jump pressed right after launch, as long as the window is under 100 ticks.
        data.punchLastJumpInput = now - 100L;
        // Fixed at launch; the instant and skim gates read this later regardless of whether the
        // player is grounded at that moment.
        data.punchStartedAirborne = !player.onGround();
        data.punchBlockedTicks = 0;
        data.punchHopTicks = 0;
        // Ticks needed at base speed, with the speed floored at 0.05 so a zero setting cannot
        // divide by zero.
        double ticksNeeded = targetDistance / Math.max(0.05, baseSpeed);
        // Safety deadline of twice the ideal tick count plus 20: 8 blocks at 0.8 per tick needs 10
        // ticks, so the dash ends by now + 40 even if it stalls.
        data.punchEnd = now + (long) Math.ceil(ticksNeeded) * 2L + 20L;

        // Cooldown starts at launch, not when the dash ends.
        applyCooldown(player, SkillType.ROCKET_PUNCH, DoomfistConfig.ROCKET_COOLDOWN_TICKS.get());

        // The first tick's push is sent here; tickPunch re-applies it on every later tick.
        pushVelocity(player, dir.x * baseSpeed, 0.0, dir.z * baseSpeed);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.PUNCH_LAUNCH.get(), SoundSource.PLAYERS, 1.0F, empowered ? 1.2F : 0.8F);
        level.sendParticles(empowered ? ORANGE_DUST : DARK_DUST,
                player.getX(), player.getY() + 1.0, player.getZ(),
                15, 0.4, 0.6, 0.4, 0.1);
    }

    /**
     * Called once per tick from tickPlayer; returns at once when no dash is running.
     */
    private static void tickPunch(ServerPlayer player, PlayerSkillData data) {
        if (!data.punchActive) return;
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();

        // Distance is measured from the player's actual movement since the previous tick rather
        // than from the commanded speed, so walls and slowdowns reduce the counted distance.
        double stepX = player.getX() - data.punchLastX;
        double stepZ = player.getZ() - data.punchLastZ;
        double stepDistance = Math.hypot(stepX, stepZ);
        data.punchTraveled += stepDistance;
        data.punchLastX = player.getX();
        data.punchLastZ = player.getZ();

        // Skim boost is added only while boost ticks remain, and the sum is capped by
        // ROCKET_SPECIAL_MAX_SPEED.
        double effectiveSpeed = data.punchSpeed + (data.punchBoostTicks > 0 ? data.punchBoostSpeed : 0.0);
        effectiveSpeed = Math.min(effectiveSpeed, DoomfistConfig.ROCKET_SPECIAL_MAX_SPEED.get());

        if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
            PUNCH_LOG.info("[PunchMotion] target={}/tick boost={}x{} traveled={}/{} onGround={}",
                    String.format("%.3f", effectiveSpeed),
                    String.format("%.3f", data.punchBoostSpeed),
                    data.punchBoostTicks,
                    String.format("%.2f", data.punchTraveled),
                    String.format("%.2f", data.punchDistance),
                    player.onGround());
        }

        // Ends on covering the planned distance, passing the safety deadline, or the player dying.
        if (data.punchTraveled >= data.punchDistance || now >= data.punchEnd || !player.isAlive()) {
            endPunch(player, data);
            return;
        }

        Vec3 dir = new Vec3(data.punchDirX, 0.0, data.punchDirZ);
        // effectiveSpeed was computed before this decrement, so a boost of N ticks raises the
        // speed on N ticks.
        if (data.punchBoostTicks > 0) data.punchBoostTicks--;

        // Refreshes the cached obstacle ahead, which the contact test and the automatic skim below
        // both read.
        updateObstacleCandidate(player, data, dir);

        player.fallDistance = 0.0F;

        // The hit sweep reaches at least 1.5 blocks ahead, or one tick of base travel if that is
        // longer, and is widened by 0.4 on every side so near misses still connect; the skim boost
        // does not lengthen it.
        AABB sweep = player.getBoundingBox()
                .expandTowards(dir.scale(Math.max(1.5, data.punchSpeed)))
                .inflate(0.4);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, sweep,
                t -> t != player && t.isAlive() && !(t instanceof ArmorStand));
        // Only the closest target is struck, and doPunchHit ends the dash, so one dash lands one
        // direct hit.
        LivingEntity target = nearest(player, targets);
        if (target != null) {
            doPunchHit(player, data, target, level);
            return;
        }

        // 碰撞判定：水平碰撞、高速衝刺時移動量驟降，或前方障礙已在接觸距離內。
        boolean clippedThin = data.punchTraveled > effectiveSpeed * 2.0
                && stepDistance < effectiveSpeed * 0.55;
        // Contact is any of three cases: the engine's horizontal collision; a sudden stall, where
        // after more than two ticks' worth of travel a step falls under 55% of the target speed
        // (at speed 1.0, traveled over 2.0 and a step under 0.55); or a cached obstacle already
        // within contact distance.
        boolean touched = player.horizontalCollision
                || clippedThin
                || (data.punchObstacleValid
                    && data.punchObstacleForward <= DoomfistConfig.ROCKET_INSTANT_CONTACT_DISTANCE.get());

        // Runs before the blocked handling, so a low obstacle within trigger distance turns into a
        // hop instead of stopping the dash, provided trySkimPunch's own gates pass.
        if (DoomfistConfig.ROCKET_SKIM_AUTO.get() && data.punchObstacleValid
                && data.punchObstacleForward <= DoomfistConfig.ROCKET_SKIM_TRIGGER_DISTANCE.get()) {
            // On success this tick's push is skipped; the hop set up by trySkimPunch starts next
            // tick.
            if (trySkimPunch(player, data)) return;
            if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
                PUNCH_LOG.info("[AutoSkim] failed forward={} height={} airborne={} skims={}",
                        String.format("%.2f", data.punchObstacleForward),
                        String.format("%.2f", data.punchObstacleTop - player.getY()),
                        data.punchStartedAirborne, data.punchSkims);
            }
        }

        // While a hop is in progress contact is ignored so the player can clear the obstacle.
        if (touched && data.punchHopTicks == 0) {
            // 撞到障礙且不在跳躍中：速度歸零，超過寬限 tick 後結束衝拳。
            pushVelocity(player, 0.0, 0.0, 0.0);
            // Sprint stop and impact dust happen only on the first blocked tick of a run.
            if (data.punchBlockedTicks == 0) {
                player.setSprinting(false);
                level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 1.0, player.getZ(),
                        8, 0.3, 0.4, 0.3, 0.1);
            }
            data.punchBlockedTicks++;
            // With a grace of 3 the dash ends on the fourth consecutive blocked tick; any
            // unblocked tick resets the count below.
            if (data.punchBlockedTicks > DoomfistConfig.ROCKET_BLOCKED_GRACE_TICKS.get()) {
                endPunch(player, data);
            }
            return;
        }
        data.punchBlockedTicks = 0;

        double vy = 0.0;
        // The hop uses this tick's vertical velocity, then decays it with the vanilla gravity and
        // drag rule.
        if (data.punchHopTicks > 0) {
            data.punchHopTicks--;
            vy = data.punchHopVelY;
            // A hop of 0.42 becomes (0.42 - 0.08) * 0.98 = 0.3332 on the next tick.
            data.punchHopVelY = (data.punchHopVelY - 0.08) * 0.98;
            // Touching ground once the hop is past its apex ends it early and drops the vertical
            // push to zero.
            if (player.onGround() && data.punchHopVelY <= 0.0) {
                data.punchHopTicks = 0;
                vy = 0.0;
            }
        }

        // Horizontal speed is set again every tick, overriding friction and drag so the dash keeps
        // a steady pace.
        pushVelocity(player, dir.x * effectiveSpeed, vy, dir.z * effectiveSpeed);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.9, player.getZ(),
                3, 0.25, 0.5, 0.25, 0.02);
        level.sendParticles(DARK_DUST, player.getX(), player.getY() + 0.7, player.getZ(),
                2, 0.3, 0.4, 0.3, 0.01);
    }

    private static void doPunchHit(ServerPlayer player, PlayerSkillData data, LivingEntity target, ServerLevel level) {
        // Damage lerps with the charge fraction between the two damage settings: min 4, max 10 and
        // frac 0.5 give 7, then the empowered multiplier applies if this dash was empowered.
        float baseDmg = (float) Mth.lerp(data.punchFrac,
                DoomfistConfig.ROCKET_CHARGE_DAMAGE_MIN.get(),
                DoomfistConfig.ROCKET_CHARGE_DAMAGE_MAX.get());
        float dmg = baseDmg * (data.punchEmpowered
                ? DoomfistConfig.EMPOWERED_DAMAGE_MULTIPLIER.get().floatValue() : 1.0F);

        // Routed through dealSkillDamage so the hit feeds combo and shield; the knockback and stun
        // below are applied even if that hurt call was refused.
        dealSkillDamage(player, target, dmg, SkillType.ROCKET_PUNCH);

        Vec3 dir = new Vec3(data.punchDirX, 0.0, data.punchDirZ);
        // Replaces the target's motion with the dash direction at the per-tick knockback speed
        // plus a fixed 0.28 lift; hurtMarked makes the server send the new motion.
        target.setDeltaMovement(dir.x * data.punchKnockback, 0.28, dir.z * data.punchKnockback);
        target.hurtMarked = true;

        int stun = DoomfistConfig.ROCKET_HIT_STUN_TICKS.get();
        if (stun > 0) {
            // Slowness at amplifier 3 (level IV) serves as the stun; the flags make it ambient,
            // hide its particles and show its icon.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, stun, 3, true, false, true));
        }

        double splash = DoomfistConfig.ROCKET_SPLASH_RADIUS.get();
        if (splash > 0) {
            // Bystanders near the victim take no damage: they keep 40% of their horizontal and 50%
            // of their vertical motion and gain 60% of the knockback plus 0.2 lift.
            List<LivingEntity> others = level.getEntitiesOfClass(LivingEntity.class,
                    target.getBoundingBox().inflate(splash),
                    t -> t != player && t != target && t.isAlive() && !(t instanceof ArmorStand));
            for (LivingEntity other : others) {
                other.setDeltaMovement(other.getDeltaMovement().multiply(0.4, 0.5, 0.4)
                        .add(dir.x * data.punchKnockback * 0.6, 0.2, dir.z * data.punchKnockback * 0.6));
                other.hurtMarked = true;
            }
        }

        // Records the victim with the dash direction, charge and a tick budget so tickPunchVictims
        // can detect a wall hit caused by the knockback.
        data.punchVictims.add(new PlayerSkillData.PunchVictim(target.getUUID(), data.punchDirX, data.punchDirZ,
                data.punchFrac, data.punchEmpowered, DoomfistConfig.ROCKET_WALL_CHECK_TICKS.get()));

        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 14, 0.35, 0.4, 0.35, 0.2);
        level.sendParticles(ORANGE_DUST, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 10, 0.3, 0.4, 0.3, 0.1);
        level.playSound(null, target.getX(), target.getY(), target.getZ(),
                DoomfistSounds.PUNCH_HIT.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

        // Ends the dash before the velocity reset so tickPunch stops pushing on the next tick.
        endPunch(player, data);
        player.setDeltaMovement(0.0, 0.0, 0.0);
        // endPunch leaves hop ticks alone, so the hop is cleared here; releasePunch clears it
        // again for a dash that ended some other way, so no punch starts mid-hop.
        pushVelocity(player, 0.0, 0.0, 0.0);
        data.punchBlockedTicks = 0;
        data.punchHopTicks = 0;
    }

    /**
     * Runs every tick even after the dash has ended, because endPunch leaves this list intact.
     */
    private static void tickPunchVictims(ServerPlayer player, PlayerSkillData data) {
        if (data.punchVictims.isEmpty()) return;
        ServerLevel level = player.serverLevel();
        Iterator<PlayerSkillData.PunchVictim> iter = data.punchVictims.iterator();
        while (iter.hasNext()) {
            PlayerSkillData.PunchVictim victim = iter.next();
            // Decremented before use, so a record made with N ticks is checked on N - 1 ticks;
            // since tickPlayer runs tickPunch first, the first check falls on the hit tick itself.
            victim.ticks--;
            if (victim.ticks <= 0) {
                iter.remove();
                continue;
            }
            Entity ent = level.getEntity(victim.id);
            // Records whose entity is gone, not living or dead are discarded.
            if (!(ent instanceof LivingEntity target) || !target.isAlive()) {
                iter.remove();
                continue;
            }
            // A wall is only looked for on ticks when the target's sideways movement was blocked.
            if (!target.horizontalCollision) continue;

            Vec3 dir = new Vec3(victim.dirX, 0.0, victim.dirZ);
            // A 1.1-block ray 0.6 above the target's feet, along the original dash direction,
            // confirms the blocking surface lies ahead in that direction.
            Vec3 from = new Vec3(target.getX(), target.getY() + 0.6, target.getZ());
            Vec3 to = from.add(dir.scale(1.1));
            BlockHitResult hit = level.clip(new ClipContext(
                    from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
            if (hit.getType() != HitResult.Type.BLOCK) continue;
            Direction face = hit.getDirection();
            // Floor and ceiling faces are skipped; only side faces count as walls.
            if (face.getStepX() == 0 && face.getStepZ() == 0) continue;

            // Compares the dash direction with the inward wall normal: direction (1, 0, 0) into a
            // WEST face (stepX -1) gives dot 1 and angle 0 (head-on), while a 60 degree approach
            // gives dot 0.5.
            double dot = dir.x * -face.getStepX() + dir.z * -face.getStepZ();
            double angle = Math.toDegrees(Math.acos(Mth.clamp(dot, -1.0, 1.0)));
            // Removed as soon as a wall is found, so each victim takes at most one wall outcome.
            iter.remove();
            // Too shallow an angle only damps motion (60% horizontal, 90% vertical) with a puff;
            // no damage or stun.
            if (angle > DoomfistConfig.ROCKET_WALL_ANGLE.get()) {
                target.setDeltaMovement(target.getDeltaMovement().multiply(0.6, 0.9, 0.6));
                target.hurtMarked = true;
                level.sendParticles(ParticleTypes.POOF, target.getX(), target.getY() + 0.8, target.getZ(),
                        4, 0.3, 0.2, 0.3, 0.02);
                continue;
            }

            // Wall damage is a flat setting scaled only by the empowered multiplier, not by
            // charge.
            float wallDmg = DoomfistConfig.ROCKET_WALL_DAMAGE.get().floatValue()
                    * (victim.empowered ? DoomfistConfig.EMPOWERED_DAMAGE_MULTIPLIER.get().floatValue() : 1.0F);
            dealSkillDamage(player, target, wallDmg, SkillType.ROCKET_PUNCH);
            // Empowered victims get a stun lerped by charge from the normal wall stun to the
            // empowered maximum and rounded to whole ticks; 20 and 40 at frac 0.5 give 30.
            int wallStun = victim.empowered
                    ? (int) Math.round(Mth.lerp(victim.frac,
                        DoomfistConfig.ROCKET_WALL_STUN_TICKS.get(),
                        DoomfistConfig.ROCKET_EMPOWERED_WALL_STUN_MAX_TICKS.get()))
                    : DoomfistConfig.ROCKET_WALL_STUN_TICKS.get();
            if (wallStun > 0) {
                // Amplifier 5 is slowness level VI.
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, wallStun, 5, true, false, true));
            }
            // Horizontal motion is zeroed so the target stays against the wall; vertical motion is
            // kept.
            target.setDeltaMovement(0.0, target.getDeltaMovement().y, 0.0);
            target.hurtMarked = true;
            level.playSound(null, target.getX(), target.getY(), target.getZ(),
                    DoomfistSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(),
                    16, 0.4, 0.5, 0.4, 0.25);
            level.sendParticles(ORANGE_DUST, target.getX(), target.getY() + 1.0, target.getZ(),
                    12, 0.4, 0.5, 0.4, 0.15);
        }
    }

    /**
     * Clears only the running flags; hop, boost, victims and the special-move counters are left
     * alone, and releasePunch resets them at the next launch.
     */
    private static void endPunch(ServerPlayer player, PlayerSkillData data) {
        data.punchActive = false;
        data.punchTraveled = 0.0;
        data.punchObstacleValid = false;
        data.punchBlockedTicks = 0;
    }

    // ==================== 火箭衝拳特殊動作 ====================

    /** 以當前 yaw 取水平視角方向。 */
    private static Vec3 currentHorizontalLook(ServerPlayer player) {
        // Built from yaw alone with the (-sin, cos) convention Minecraft uses for facing, so
        // looking up or down never shortens the vector.
        double yaw = Math.toRadians(player.getYRot());
        Vec3 dir = new Vec3(-Math.sin(yaw), 0.0, Math.cos(yaw));
        return dir.lengthSqr() < 1.0E-6 ? horizontalDirection(player) : dir.normalize();
    }

    private static void applyJumpCancelVelocity(ServerPlayer player, Vec3 dir) {
        // The speed setting is divided by 20 for a per-tick value; 0.42 upward matches the vanilla
        // jump impulse.
        double speed = DoomfistConfig.ROCKET_JUMP_CANCEL_SPEED.get() / 20.0;
        pushVelocity(player, dir.x * speed, 0.42, dir.z * speed);
        player.fallDistance = 0.0F;
    }

    public static void handleJumpCancel(ServerPlayer player, PlayerSkillData data) {
        // Only meaningful mid-dash; after any special move calls endPunch, further jump inputs
        // fall through here.
        if (!data.punchActive) return;
        long now = player.level().getGameTime();

        int dedupeTicks = DoomfistConfig.ROCKET_SPECIAL_DEDUPE_TICKS.get();
        // Inputs closer together than the window are dropped: with a 4-tick window an input at
        // tick 102 after one at 100 is ignored. A window of 0 disables the filter.
        if (dedupeTicks > 0 && now - data.punchLastJumpInput < dedupeTicks) return;
        data.punchLastJumpInput = now;

        // Tried in a fixed order, instant then skim then turn and super; the first that succeeds
        // consumes this input.
        if (tryInstantPunch(player, data)) return;
        if (trySkimPunch(player, data)) return;

        boolean turn = canTurnPunch(player, data);
        boolean sup = canSuperPunch(data);

        if (!turn && !sup) {
            // 無可用特殊動作：一般跳躍取消，方向取當前視角。
            Vec3 fallbackDir = currentHorizontalLook(player);
            endPunch(player, data);
            applyJumpCancelVelocity(player, fallbackDir);
            data.fallImmunity = true;
            ServerLevel level = player.serverLevel();
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    DoomfistSounds.PUNCH_LAUNCH.get(), SoundSource.PLAYERS, 0.8F, 1.4F);
            level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.5, player.getZ(),
                    10, 0.3, 0.3, 0.3, 0.05);
            if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
                PUNCH_LOG.info("[SpecialPunch] type=NONE(plain jump cancel)");
            }
            return;
        }

        // 兩者皆可時依設定決定：轉向、超級拳或合併
        boolean doTurn, doSup;
        // With both possible: combine on runs both; combine off and prefer-turn on runs only the
        // turn; both off runs only the super leap.
        if (turn && sup) {
            boolean combine = DoomfistConfig.ROCKET_TURN_COMBINE_SUPER.get();
            boolean preferTurn = DoomfistConfig.ROCKET_TURN_OVER_SUPER.get();
            doTurn = combine || preferTurn;
            doSup = combine || !preferTurn;
        } else {
            doTurn = turn;
            doSup = sup;
        }

        // When both run, the turn rewrites the dash direction first and the super leap then blends
        // from that new direction.
        if (doTurn) applyTurnPunch(player, data);
        if (doSup) applySuperPunch(player, data);
    }

    /** 掃描前方障礙；成功時 out = {頂端高度, 橫向偏移, 前向距離}。 */
    private static boolean scanOneBlockObstacle(ServerPlayer player, Vec3 dir, double[] out) {
        // Casts two horizontal rays to the scan range, keeps the nearer block hit, then measures
        // the solid stack in that block's column.
        ServerLevel level = player.serverLevel();
        double baseY = player.getY();
        double minHeight = DoomfistConfig.ROCKET_OBSTACLE_MIN_HEIGHT.get();
        double maxHeight = DoomfistConfig.ROCKET_OBSTACLE_MAX_HEIGHT.get();
        double searchRadius = DoomfistConfig.ROCKET_OBSTACLE_SCAN_RANGE.get();

        double bestDist = Double.MAX_VALUE;
        BlockPos bestPos = null;
        Vec3 bestHitPoint = null;

        // 兩條水平視線：腳上 0.25 與 1.2
        double[] eyeOffsets = {0.25, 1.2};
        for (double off : eyeOffsets) {
            Vec3 from = new Vec3(player.getX(), baseY + off, player.getZ());
            Vec3 to = from.add(dir.x * searchRadius, 0.0, dir.z * searchRadius);
            BlockHitResult hit = level.clip(new ClipContext(from, to,
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
            if (hit.getType() == HitResult.Type.BLOCK) {
                // Distances are horizontal from each ray's own start, so the two heights compare
                // fairly.
                double dist = hit.getLocation().subtract(from).horizontalDistance();
                if (dist < bestDist) {
                    bestDist = dist;
                    bestPos = hit.getBlockPos();
                    bestHitPoint = hit.getLocation();
                }
            }
        }
        if (bestPos == null) return false;

        // 在命中的 (x,z) 柱上由腳底往上找第一個有碰撞的方塊，再往上累計連續方塊取得頂端高度
        BlockPos.MutableBlockPos mut = new BlockPos.MutableBlockPos();
        // Starting at the block holding the player's feet, walks up at most six blocks to find the
        // first block with a collision shape in the hit column.
        int baseFloor = Mth.floor(baseY);
        int topY;
        for (topY = baseFloor; topY <= baseFloor + 6; topY++) {
            mut.set(bestPos.getX(), topY, bestPos.getZ());
            if (!level.getBlockState(mut).getCollisionShape(level, mut).isEmpty()) {
                break;
            }
        }
        // No solid block within six blocks above the feet means no obstacle.
        if (topY > baseFloor + 6) return false;

        // The top uses the block's shape height, so a bottom slab counts as half; solid blocks
        // stacked directly above raise it. With feet at 64.0, full blocks at 64 and 65 and air at
        // 66, topY goes 64 then 65, maxY is 66.0 and the height is 2.0.
        double maxY = topY + level.getBlockState(mut).getCollisionShape(level, mut).bounds().maxY;
        for (int dy = topY + 1; dy <= baseFloor + 6; dy++) {
            mut.set(bestPos.getX(), dy, bestPos.getZ());
            VoxelShape above = level.getBlockState(mut).getCollisionShape(level, mut);
            if (above.isEmpty()) break;
            topY = dy;
            maxY = topY + above.bounds().maxY;
        }

        double height = maxY - baseY;
        // Only obstacles whose top lies within the configured height band above the feet qualify.
        if (height < minHeight || height > maxHeight) return false;

        double dx = bestHitPoint.x - player.getX();
        double dz = bestHitPoint.z - player.getZ();
        out[0] = maxY;
        // Lateral is the cross product and forward the dot product of the hit offset with the
        // direction; for direction (0, 0, 1) and offset (0.3, 1.5), lateral is 0.3 and forward
        // 1.5.
        out[1] = dx * dir.z - dz * dir.x; // lateral
        out[2] = dx * dir.x + dz * dir.z; // forward
        return true;
    }

    private static void updateObstacleCandidate(ServerPlayer player, PlayerSkillData data, Vec3 dir) {
        long now = player.level().getGameTime();
        // While an obstacle is cached the scan runs only on even ticks; with nothing cached it
        // runs every tick.
        if ((now & 1) != 0 && data.punchObstacleValid) return;
        double[] out = new double[3];
        if (scanOneBlockObstacle(player, dir, out)) {
            data.punchObstacleValid = true;
            data.punchObstacleSeenAt = now;
            data.punchObstacleTop = out[0];
            data.punchObstacleLateral = out[1];
            data.punchObstacleForward = out[2];
        } else if (data.punchObstacleValid) {
            long age = now - data.punchObstacleSeenAt;
            if (age > DoomfistConfig.ROCKET_SKIM_WINDOW_TICKS.get()) data.punchObstacleValid = false;
        }
    }

    /**
     * Revalidates the cache before use: its age must be within the skim window, and its height is
     * rechecked against the player's current Y, since the player may have risen or dropped since
     * the scan.
     */
    private static boolean obstacleUsable(ServerPlayer player, PlayerSkillData data) {
        if (!data.punchObstacleValid) return false;
        long age = player.level().getGameTime() - data.punchObstacleSeenAt;
        if (age > DoomfistConfig.ROCKET_SKIM_WINDOW_TICKS.get()) return false;
        double height = data.punchObstacleTop - player.getY();
        return height >= DoomfistConfig.ROCKET_OBSTACLE_MIN_HEIGHT.get()
                && height <= DoomfistConfig.ROCKET_OBSTACLE_MAX_HEIGHT.get();
    }

    /**
     * Gated by the feature switch, a per-dash trigger limit, a minimum charge fraction and, when
     * required, a dash launched from the ground.
     */
    private static boolean tryInstantPunch(ServerPlayer player, PlayerSkillData data) {
        if (!DoomfistConfig.ROCKET_INSTANT_ENABLED.get()) return false;
        if (data.punchInstants >= DoomfistConfig.ROCKET_INSTANT_MAX_TRIGGERS.get()) return false;
        if (data.punchFrac < DoomfistConfig.ROCKET_INSTANT_MIN_CHARGE_FRAC.get()) return false;
        if (DoomfistConfig.ROCKET_INSTANT_REQUIRE_GROUNDED.get() && data.punchStartedAirborne) return false;

        Vec3 dir = new Vec3(data.punchDirX, 0.0, data.punchDirZ);
        double[] out = new double[3];
        // Uses a fresh scan rather than the cache, so the obstacle must be ahead at the moment of
        // input.
        if (!scanOneBlockObstacle(player, dir, out)) return false;
        double forward = out[2];
        double lateralAbs = Math.abs(out[1]);
        // The obstacle must be ahead (positive forward) within the instant range and within the
        // lateral width of the dash line.
        if (forward <= 0.0 || forward > DoomfistConfig.ROCKET_INSTANT_SCAN_RANGE.get()) return false;
        if (lateralAbs > DoomfistConfig.ROCKET_INSTANT_LATERAL_WIDTH.get()) return false;

        double riseBlocks = DoomfistConfig.ROCKET_INSTANT_RISE_BLOCKS.get();
        double forwardBlocks = DoomfistConfig.ROCKET_INSTANT_FORWARD_BLOCKS.get();
        // Solves the launch from vanilla physics: the vertical speed that rises riseBlocks, its
        // flat-ground air time, then the horizontal speed that covers forwardBlocks in that time,
        // capped at the special max speed.
        double targetVy = launchVelocityForHeight(riseBlocks);
        int airTicks = airTicksForLaunch(targetVy);
        double forwardSpeed = Math.min(horizontalSpeedForDistance(forwardBlocks, airTicks),
                DoomfistConfig.ROCKET_SPECIAL_MAX_SPEED.get());

        // 發射方向：衝拳方向與當前視角以 7:3 混合
        Vec3 look = currentHorizontalLook(player);
        Vec3 newDir = new Vec3(dir.x * 0.7 + look.x * 0.3, 0.0, dir.z * 0.7 + look.z * 0.3);
        // Looking straight back can cancel the blend to nothing, in which case the dash direction
        // is kept.
        if (newDir.lengthSqr() < 1.0E-6) newDir = dir; else newDir = newDir.normalize();

        // Saved for the log line, because endPunch zeroes punchTraveled.
        double traveledAt = data.punchTraveled;

        endPunch(player, data);
        data.punchInstants++;
        // From here the player flies ballistically; tickPunch no longer pushes since the dash has
        // ended.
        pushVelocity(player, newDir.x * forwardSpeed, targetVy, newDir.z * forwardSpeed);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.UPPERCUT_SWING.get(), SoundSource.PLAYERS, 1.0F, 1.5F);
        level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 0.6, player.getZ(),
                18, 0.3, 0.4, 0.3, 0.3);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.6, player.getZ(),
                12, 0.25, 0.35, 0.25, 0.15);

        if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
            PUNCH_LOG.info("[SpecialPunch] type=INSTANT forward={} lateral={} speed={} vy={} frac={} traveled={}",
                    String.format("%.2f", forward),
                    String.format("%.2f", lateralAbs),
                    String.format("%.3f", forwardSpeed),
                    String.format("%.3f", targetVy),
                    String.format("%.2f", data.punchFrac),
                    String.format("%.2f", traveledAt));
        }
        return true;
    }

    /**
     * Allowed only while under the trigger limit, when the look differs from the dash by at least
     * the minimum angle and at most the maximum (a maximum of 0 or less removes the cap), and when
     * the new direction is open; dash (0, 0, 1) and look (1, 0, 0) give dot 0 and 90 degrees.
     */
    private static boolean canTurnPunch(ServerPlayer player, PlayerSkillData data) {
        if (!DoomfistConfig.ROCKET_TURN_ENABLED.get()) return false;
        if (data.punchTurns >= DoomfistConfig.ROCKET_TURN_MAX_TRIGGERS.get()) return false;

        Vec3 look = currentHorizontalLook(player);
        double dot = look.x * data.punchDirX + look.z * data.punchDirZ;
        double angle = Math.toDegrees(Math.acos(Mth.clamp(dot, -1.0, 1.0)));
        if (angle < DoomfistConfig.ROCKET_TURN_MIN_ANGLE.get()) return false;
        double maxAngle = DoomfistConfig.ROCKET_TURN_MAX_ANGLE.get();
        if (maxAngle > 0.0 && angle > maxAngle) return false;

        return hasClearPath(player, look, 1.2);
    }

    private static boolean hasClearPath(ServerPlayer player, Vec3 dir, double horizon) {
        // One ray 0.9 above the feet; only blocks count, entities are ignored, and a miss means
        // the way is clear.
        Vec3 from = new Vec3(player.getX(), player.getY() + 0.9, player.getZ());
        Vec3 to = from.add(dir.x * horizon, 0.0, dir.z * horizon);
        BlockHitResult hit = player.level().clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return hit.getType() != HitResult.Type.BLOCK;
    }

    private static void applyTurnPunch(ServerPlayer player, PlayerSkillData data) {
        Vec3 look = currentHorizontalLook(player);

        // 衝拳改朝當前視角繼續，速度與剩餘距離不變
        data.punchDirX = look.x;
        data.punchDirZ = look.z;
        // Counts toward ROCKET_TURN_MAX_TRIGGERS, checked in canTurnPunch.
        data.punchTurns++;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 0.7F, 1.3F);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.8, player.getZ(),
                10, 0.35, 0.35, 0.35, 0.06);

        if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
            PUNCH_LOG.info("[SpecialPunch] type=TURN dir=({}, {}) count={} traveled={}/{}",
                    String.format("%.3f", data.punchDirX),
                    String.format("%.3f", data.punchDirZ),
                    data.punchTurns,
                    String.format("%.2f", data.punchTraveled),
                    String.format("%.2f", data.punchDistance));
        }
    }

    private static boolean canSuperPunch(PlayerSkillData data) {
        // Needs no geometry check, so it is the fallback whenever a turn is not possible.
        return DoomfistConfig.ROCKET_SUPER_ENABLED.get()
                && data.punchSupers < DoomfistConfig.ROCKET_SUPER_MAX_TRIGGERS.get();
    }

    private static void applySuperPunch(ServerPlayer player, PlayerSkillData data) {
        // A rise of about 1.25 blocks gives vy near 0.42 and 12 air ticks, so 6 forward blocks
        // need about 0.797 per tick before the cap.
        double targetDist = DoomfistConfig.ROCKET_SUPER_FORWARD_BLOCKS.get();
        double riseBlocks = DoomfistConfig.ROCKET_SUPER_RISE_BLOCKS.get();
        double vy = launchVelocityForHeight(riseBlocks);
        int airTicks = airTicksForLaunch(vy);
        double speed = horizontalSpeedForDistance(targetDist, airTicks);
        speed = Math.min(speed, DoomfistConfig.ROCKET_SPECIAL_MAX_SPEED.get());

        Vec3 base = new Vec3(data.punchDirX, 0.0, data.punchDirZ);
        Vec3 look = currentHorizontalLook(player);
        Vec3 dir = base.scale(0.7).add(look.scale(0.3));
        // A 70/30 blend of dash and look; if they cancel out the dash direction is kept.
        dir = dir.lengthSqr() < 1.0E-6 ? base : dir.normalize();

        // The leap ends the dash, so the player follows vanilla motion from the velocity set
        // below.
        endPunch(player, data);
        data.punchSupers++;

        pushVelocity(player, dir.x * speed, vy, dir.z * speed);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;
        data.punchBlockedTicks = 0;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.PUNCH_LAUNCH.get(), SoundSource.PLAYERS, 1.0F, 0.9F);
        level.sendParticles(ParticleTypes.CRIT, player.getX(), player.getY() + 0.8, player.getZ(),
                14, 0.3, 0.4, 0.3, 0.25);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.6, player.getZ(),
                10, 0.3, 0.3, 0.3, 0.1);

        if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
            PUNCH_LOG.info("[SpecialPunch] type=SUPER(leap) forward={} rise={} vx={} vy={}",
                    String.format("%.1f", targetDist),
                    String.format("%.1f", riseBlocks),
                    String.format("%.3f", speed),
                    String.format("%.3f", vy));
        }
    }

    /**
     * Reads the obstacle cached by updateObstacleCandidate during tickPunch rather than scanning
     * again.
     */
    private static boolean trySkimPunch(ServerPlayer player, PlayerSkillData data) {
        if (!DoomfistConfig.ROCKET_SKIM_ENABLED.get()) return false;
        if (data.punchSkims >= DoomfistConfig.ROCKET_SKIM_MAX_TRIGGERS.get()) return false;
        // When required, only dashes that started in the air may skim.
        if (DoomfistConfig.ROCKET_SKIM_REQUIRE_AIRBORNE.get() && !data.punchStartedAirborne) return false;
        if (!obstacleUsable(player, data)) return false;
        if (data.punchObstacleForward > DoomfistConfig.ROCKET_SKIM_TRIGGER_DISTANCE.get()) return false;

        double speedMult = DoomfistConfig.ROCKET_SKIM_SPEED_MULT.get();
        // The boost is the extra above base speed: base 1.0 with multiplier 1.5 gives 0.5.
        double boost = data.punchBaseSpeed * (speedMult - 1.0);
        // Taking the maximum means a second skim never lowers an active boost or shortens its
        // timer.
        data.punchBoostSpeed = Math.max(data.punchBoostSpeed, boost);
        data.punchBoostTicks = Math.max(data.punchBoostTicks, DoomfistConfig.ROCKET_SKIM_BOOST_TICKS.get());
        data.punchSkims++;

        // Each skim lengthens the planned dash by the extra distance.
        data.punchDistance += DoomfistConfig.ROCKET_SKIM_EXTRA_DISTANCE.get();

        // 延長結束時間，確保剩餘路程能以加速後速度跑完
        double effectiveSpeed = Math.min(DoomfistConfig.ROCKET_SPECIAL_MAX_SPEED.get(),
                data.punchSpeed + data.punchBoostSpeed);
        long now = player.level().getGameTime();
        // Remaining distance over boosted speed, plus 5 ticks: distance 13, traveled 6 and speed
        // 1.5 give ceil(7 / 1.5) + 5 = 10 ticks. The max below never moves an existing later
        // deadline earlier.
        long ticksLeft = (long) Math.ceil(Math.max(0.0, data.punchDistance - data.punchTraveled)
                / Math.max(0.1, effectiveSpeed)) + 5L;
        data.punchEnd = Math.max(data.punchEnd, now + ticksLeft);

        // tickPunch runs the hop and ignores contact while hop ticks remain.
        data.punchHopTicks = DoomfistConfig.ROCKET_SKIM_HOP_TICKS.get();
        data.punchHopVelY = DoomfistConfig.ROCKET_SKIM_HOP_VERTICAL.get();
        data.punchBlockedTicks = 0;
        player.fallDistance = 0.0F;

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.WALL_SLAM.get(), SoundSource.PLAYERS, 0.8F, 1.25F);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.9, player.getZ(),
                8, 0.35, 0.3, 0.35, 0.08);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.9, player.getZ(),
                10, 0.3, 0.3, 0.3, 0.1);

        if (DoomfistConfig.ROCKET_DEBUG_MOTION.get()) {
            PUNCH_LOG.info("[SpecialPunch] type=SKIM forward={} lateral={} bonus={} boostTicks={} maxDist={}",
                    String.format("%.2f", data.punchObstacleForward),
                    String.format("%.2f", data.punchObstacleLateral),
                    String.format("%.3f", boost),
                    data.punchBoostTicks,
                    String.format("%.2f", data.punchDistance));
        }
        return true;
    }

    // ==================== 原版物理數值反推 ====================
    // 垂直：每 tick 位移 v，之後 v = (v - 0.08) * 0.98。
    private static double apexHeightForVelocity(double vy0) {
        // Simulates tick by tick until upward speed runs out, bounded at 400 steps; 0.42 gives
        // 0.42 + 0.3332 + 0.2481 + 0.1648 + 0.0831 + 0.0030, about 1.252 blocks.
        double y = 0.0, v = vy0;
        for (int i = 0; i < 400 && v > 0.0; i++) {
            y += v;
            v = (v - 0.08) * 0.98;
        }
        return y;
    }

    private static double launchVelocityForHeight(double height) {
        // Bisection over [0, 4] for 50 halvings, valid because apex height rises with launch
        // speed; heights of zero or less give 0, and heights beyond what 4.0 reaches give a value
        // near 4.
        if (height <= 0.0) return 0.0;
        double lo = 0.0, hi = 4.0;
        for (int i = 0; i < 50; i++) {
            double mid = 0.5 * (lo + hi);
            if (apexHeightForVelocity(mid) < height) lo = mid; else hi = mid;
        }
        return 0.5 * (lo + hi);
    }

    private static int airTicksForLaunch(double vy0) {
        // Counts ticks until the body is back at or below launch height while falling, i.e. air
        // time on flat ground: 0.42 returns 12, a launch of 0 returns 1, and the loop stops at
        // 600.
        double y = 0.0, v = vy0;
        for (int t = 1; t <= 600; t++) {
            y += v;
            v = (v - 0.08) * 0.98;
            if (y <= 0.0 && v < 0.0) return t;
        }
        return 600;
    }

    // 水平：空中每 tick 速度 *= 0.91。
    private static double horizontalSpeedForDistance(double distance, int airTicks) {
        // Distance from launch speed s over n air ticks is s times the sum of 0.91^i for i below
        // n, so s is distance over that sum; 12 ticks give a sum of about 7.528, so 6 blocks need
        // about 0.797 per tick. Zero ticks give 0.
        double perInput = 0.0, p = 1.0;
        for (int i = 0; i < airTicks; i++) {
            perInput += p;
            p *= 0.91;
        }
        return perInput <= 0.0 ? 0.0 : distance / perInput;
    }

    // ==================== 升龍拳 ====================
    private static void doUppercut(ServerPlayer player, PlayerSkillData data) {
        long now = player.level().getGameTime();
        // The cooldown is set before any hit is found, so a miss still costs it.
        if (onCooldown(player, data, SkillType.UPPERCUT, now)) return;
        applyCooldown(player, SkillType.UPPERCUT, DoomfistConfig.UPPERCUT_COOLDOWN_TICKS.get());

        // The true flag also sends the swing animation to the player's own client.
        player.swing(InteractionHand.MAIN_HAND, true);
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.UPPERCUT_SWING.get(), SoundSource.PLAYERS, 1.0F, 1.4F);

        Vec3 look = player.getLookAngle().normalize();

        double selfRise = DoomfistConfig.UPPERCUT_SELF_HEIGHT.get().doubleValue();
        // The player rises to the configured height through the solved vertical speed; horizontal
        // motion is kept as it was.
        double selfVy = launchVelocityForHeight(selfRise);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;
        pushVelocity(player, player.getDeltaMovement().x, selfVy, player.getDeltaMovement().z);

        // The hitbox extends along the full 3D look by the reach setting and is widened by 1 block
        // on each side.
        AABB hitbox = player.getBoundingBox()
                .expandTowards(look.scale(DoomfistConfig.UPPERCUT_REACH.get()))
                .inflate(1.0);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, hitbox,
                t -> t != player && t.isAlive() && !(t instanceof ArmorStand));

        double airborneRise = DoomfistConfig.UPPERCUT_TARGET_HEIGHT.get().doubleValue();
        double airborneVy = launchVelocityForHeight(airborneRise);
        // Unlike the dash, every living target in the box is hit.
        for (LivingEntity target : targets) {
            dealSkillDamage(player, target, DoomfistConfig.UPPERCUT_DAMAGE.get().floatValue(), SkillType.UPPERCUT);
            // Horizontal motion drops to 40% and vertical motion is replaced by the launch speed
            // for the target height.
            target.setDeltaMovement(target.getDeltaMovement().multiply(0.4, 0.0, 0.4).add(0.0, airborneVy, 0.0));
            target.hurtMarked = true;
            // Ten ticks of slow falling, ambient and without particles.
            target.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 10, 0, true, false, true));

            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                    target.getZ(), 12, 0.3, 0.4, 0.3, 0.2);
            level.sendParticles(ORANGE_DUST, target.getX(), target.getY() + target.getBbHeight() * 0.6,
                    target.getZ(), 8, 0.3, 0.4, 0.3, 0.1);
        }
    }

    private static Vec3 horizontalDirection(ServerPlayer player) {
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0, look.z);
        // Looking straight up or down leaves x and z near zero, so the yaw in degrees, converted
        // with DEG_TO_RAD, supplies the facing.
        if (flat.lengthSqr() < 1.0E-6) {
            float yawRad = player.getYRot() * Mth.DEG_TO_RAD;
            return new Vec3(-Math.sin(yawRad), 0.0, Math.cos(yawRad));
        }
        return flat.normalize();
    }

    /** 設定速度並立即同步給客戶端。 */
    private static void pushVelocity(ServerPlayer player, double x, double y, double z) {
        // Players move on their own client, so the velocity is also sent straight to this player's
        // connection; hasImpulse and hurtMarked flag the change for the normal update as well.
        player.setDeltaMovement(x, y, z);
        player.hasImpulse = true;
        player.hurtMarked = true;
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    // ==================== 震地猛擊 ====================
    private static Vec3 resolveLeapDirection(ServerPlayer player) {
        Vec3 look = player.getLookAngle().normalize();
        // atan2(x, z) recovers the angle whose sine and cosine rebuild the look's horizontal part;
        // for a vertical look, -yRot in radians gives that same angle.
        double yaw = Math.abs(look.x) < 1.0E-4 && Math.abs(look.z) < 1.0E-4
                ? -Math.toRadians(player.getYRot())
                : Math.atan2(look.x, look.z);
        // Pitch from look.y, positive when looking up, clamped to the configured range in degrees;
        // a range of 20 to 60 turns a level look into a 20 degree upward leap.
        double pitch = Math.asin(Mth.clamp(look.y, -1.0, 1.0));
        double minPitch = Math.toRadians(DoomfistConfig.SLAM_MIN_JUMP_PITCH.get());
        double maxPitch = Math.toRadians(DoomfistConfig.SLAM_MAX_JUMP_PITCH.get());
        pitch = Mth.clamp(pitch, minPitch, maxPitch);
        double cos = Math.cos(pitch);
        // Rebuilt from the clamped pitch so the vector is unit length before scaling by speed.
        return new Vec3(Math.sin(yaw) * cos, Math.sin(pitch), Math.cos(yaw) * cos).normalize();
    }

    private static void startSlam(ServerPlayer player, PlayerSkillData data) {
        long now = player.level().getGameTime();
        // A second press during a leap never reaches here, since handleInput cancels instead; this
        // guards other paths.
        if (data.slamLeaping) return;
        if (onCooldown(player, data, SkillType.SEISMIC_SLAM, now)) return;
        // The cooldown starts at take-off, not on landing.
        applyCooldown(player, SkillType.SEISMIC_SLAM, DoomfistConfig.SLAM_COOLDOWN_TICKS.get());

        Vec3 dir = resolveLeapDirection(player);
        // The speed setting is divided by 20 for a per-tick value.
        double speed = DoomfistConfig.SLAM_JUMP_SPEED.get() / 20.0;

        data.slamLeaping = true;
        data.slamAirborne = false;
        data.slamGravitySuppressed = true;
        data.slamLeapStart = now;
        data.slamLeapTicks = 0;
        data.slamAimDir = dir;
        data.slamOrigin = player.position();
        data.slamApexY = player.getY();
        data.slamLastY = player.getY();
        // Velocity is kept in the attachment because tickSlam integrates it itself each tick.
        data.slamVelX = dir.x * speed;
        data.slamVelY = dir.y * speed;
        data.slamVelZ = dir.z * speed;
        // Flight time back to launch height under constant gravity with no drag, 2 * vy / g: vy
        // 0.8 and gravity 0.08 give 20 ticks. Only the debug log reads it.
        data.slamPlannedTicks = Math.max(1, (int) Math.round(2.0 * data.slamVelY
                / Math.max(0.01, DoomfistConfig.SLAM_LEAP_GRAVITY.get())));
        data.fallImmunity = true;

        // 飛行期間關閉原版重力，改由 tickSlam 自行套用
        player.setNoGravity(true);
        pushVelocity(player, data.slamVelX, data.slamVelY, data.slamVelZ);
        player.fallDistance = 0.0F;
        player.setOnGround(false);
        player.swing(InteractionHand.MAIN_HAND, true);

        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.UPPERCUT_SWING.get(), SoundSource.PLAYERS, 1.0F, 0.65F);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.2, player.getZ(),
                14, 0.4, 0.15, 0.4, 0.06);
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.1, player.getZ(),
                8, 0.4, 0.1, 0.4, 0.03);
        level.sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 0.1, player.getZ(),
                8, 0.35, 0.05, 0.35, 0.0);
        level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.3, player.getZ(),
                10, 0.3, 0.15, 0.3, 0.02);

        if (DoomfistConfig.SLAM_DEBUG_MOTION.get()) {
            SLAM_LOG.info("[SlamStart] yaw={} pitch={} dir=({}, {}, {}) |v|={}/tick vHoriz={} vVert={} plannedTicks={}",
                    String.format("%.1f", player.getYRot()),
                    String.format("%.1f", player.getXRot()),
                    String.format("%.3f", dir.x),
                    String.format("%.3f", dir.y),
                    String.format("%.3f", dir.z),
                    String.format("%.3f", speed),
                    String.format("%.3f", Math.hypot(data.slamVelX, data.slamVelZ)),
                    String.format("%.3f", data.slamVelY),
                    data.slamPlannedTicks);
        }
    }

    private static void tickSlam(ServerPlayer player, PlayerSkillData data) {
        if (!data.slamLeaping) return;
        ServerLevel level = player.serverLevel();
        // Counted before the checks so the flight limit includes this tick.
        data.slamLeapTicks++;
        if (!player.isAlive()) {
            cancelSlam(player, data);
            return;
        }

        boolean onGround = player.onGround();
        // Landing needs the player to have been seen in the air at least once, so ground contact
        // on the take-off tick does not end the slam.
        if (!onGround) data.slamAirborne = true;
        if (player.getY() > data.slamApexY) data.slamApexY = player.getY();

        if (data.slamAirborne && onGround) {
            landSlam(player, data);
            return;
        }
        // Running past the flight limit cancels without a shockwave.
        if (data.slamLeapTicks > DoomfistConfig.SLAM_MAX_FLIGHT_TICKS.get()) {
            cancelSlam(player, data);
            return;
        }

        // Gravity is linear with no drag and floored at 0.01 per tick; a ceiling hit stops upward
        // speed, and fall speed is capped at -3 per tick.
        double gravity = Math.max(0.01, DoomfistConfig.SLAM_LEAP_GRAVITY.get());
        data.slamVelY -= gravity;
        if (player.verticalCollision && data.slamVelY > 0.0) data.slamVelY = 0.0;
        if (data.slamVelY < -3.0) data.slamVelY = -3.0;

        // Horizontal velocity stays fixed for the whole leap.
        pushVelocity(player, data.slamVelX, data.slamVelY, data.slamVelZ);
        player.fallDistance = 0.0F;

        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.9, player.getZ(),
                3, 0.25, 0.35, 0.25, 0.02);
        level.sendParticles(DARK_DUST, player.getX(), player.getY() + 0.6, player.getZ(),
                2, 0.2, 0.25, 0.2, 0.01);
        // Lava and flame trail only on even leap ticks.
        if (data.slamLeapTicks % 2 == 0) {
            level.sendParticles(ParticleTypes.LAVA, player.getX(), player.getY() + 0.3, player.getZ(),
                    1, 0.2, 0.15, 0.2, 0.0);
            level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.6, player.getZ(),
                    2, 0.2, 0.2, 0.2, 0.01);
        }

        if (DoomfistConfig.SLAM_DEBUG_MOTION.get()) {
            double horiz = Math.hypot(player.getX() - data.slamOrigin.x, player.getZ() - data.slamOrigin.z);
            SLAM_LOG.info("[SlamTick] t={} y={} dY={} horiz={} apex={} onGround={} airborne={} vy={}",
                    data.slamLeapTicks,
                    String.format("%.3f", player.getY()),
                    String.format("%.4f", player.getY() - data.slamLastY),
                    String.format("%.2f", horiz),
                    String.format("%.2f", data.slamApexY - data.slamOrigin.y),
                    onGround, data.slamAirborne,
                    String.format("%.3f", data.slamVelY));
        }
        // Only the debug line reads slamLastY, for the per-tick height change.
        data.slamLastY = player.getY();
    }

    private static void landSlam(ServerPlayer player, PlayerSkillData data) {
        // State is cleared and gravity restored before the shockwave spawns.
        data.slamLeaping = false;
        data.slamAirborne = false;
        data.slamAimDir = null;
        releaseSlamGravity(player, data);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;

        double horiz = Math.hypot(player.getX() - data.slamOrigin.x, player.getZ() - data.slamOrigin.z);
        // The shockwave follows the player's facing at landing, not the leap direction.
        Vec3 dir = currentHorizontalLook(player);
        ServerLevel level = player.serverLevel();
        Vec3 origin = player.position();

        SeismicShockwaveEntity wave = new SeismicShockwaveEntity(DoomfistEntities.SEISMIC_SHOCKWAVE.get(), level);
        wave.setup(player, origin, dir, player.getY());
        level.addFreshEntity(wave);

        Vec3 p = player.position();
        level.sendParticles(ParticleTypes.EXPLOSION, p.x, p.y + 0.2, p.z, 1, 0.0, 0.0, 0.02, 0.0);
        level.sendParticles(ORANGE_DUST, p.x, p.y + 0.15, p.z, 9, 0.55, 0.1, 0.55, 0.04);
        level.sendParticles(ParticleTypes.CLOUD, p.x, p.y + 0.15, p.z, 4, 0.45, 0.08, 0.45, 0.02);
        // Ten lava specks at 36 degree steps on a 0.6-block ring around the landing point.
        for (int i = 0; i < 10; i++) {
            double a = Math.PI * 2.0 * i / 10.0;
            level.sendParticles(ParticleTypes.LAVA, p.x + Math.cos(a) * 0.6, p.y + 0.1, p.z + Math.sin(a) * 0.6,
                    1, 0.02, 0.02, 0.02, 0.0);
        }
        level.sendParticles(ParticleTypes.LAVA, p.x, p.y + 0.2, p.z, 4, 0.25, 0.05, 0.25, 0.0);
        level.sendParticles(ParticleTypes.FLAME, p.x, p.y + 0.25, p.z, 16, 0.45, 0.15, 0.45, 0.03);
        level.playSound(null, p.x, p.y, p.z, DoomfistSounds.SLAM_LAND.get(), SoundSource.PLAYERS, 1.0F, 0.85F);
        level.playSound(null, p.x, p.y, p.z, DoomfistSounds.SLAM_ROAR.get(), SoundSource.PLAYERS, 0.8F, 1.0F);

        if (DoomfistConfig.SLAM_DEBUG_MOTION.get()) {
            SLAM_LOG.info("[SlamLand] reason=onGround ticks={}/{} horiz={} apex={} y={}",
                    data.slamLeapTicks, data.slamPlannedTicks,
                    String.format("%.2f", horiz),
                    String.format("%.2f", data.slamApexY - data.slamOrigin.y),
                    String.format("%.3f", player.getY()));
        }
    }

    private static void cancelSlam(ServerPlayer player, PlayerSkillData data) {
        // wasLeaping only gates the log; gravity is still restored and fallImmunity set even when
        // no leap was running.
        boolean wasLeaping = data.slamLeaping;
        data.slamLeaping = false;
        data.slamAirborne = false;
        data.slamAimDir = null;
        data.slamLeapTicks = 0;
        releaseSlamGravity(player, data);
        player.fallDistance = 0.0F;
        data.fallImmunity = true;
        if (wasLeaping && DoomfistConfig.SLAM_DEBUG_MOTION.get()) {
            double horiz = Math.hypot(player.getX() - data.slamOrigin.x, player.getZ() - data.slamOrigin.z);
            SLAM_LOG.info("[SlamCancel] reason=manualOrTimeout horiz={} y={}",
                    String.format("%.2f", horiz), String.format("%.3f", player.getY()));
        }
    }

    private static void releaseSlamGravity(ServerPlayer player, PlayerSkillData data) {
        // Restores gravity only if this class turned it off, so a no-gravity state set elsewhere
        // is left alone while the flag is clear.
        if (data.slamGravitySuppressed) {
            player.setNoGravity(false);
            data.slamGravitySuppressed = false;
        }
    }

    // ==================== 能量格擋 ====================
    private static void toggleBlock(ServerPlayer player, PlayerSkillData data) {
        // Second press ends the guard through cancelBlock, which applies the cooldown.
        if (data.blockActive) {
            cancelBlock(player, data);
            return;
        }
        startBlock(player, data);
    }

    private static void startBlock(ServerPlayer player, PlayerSkillData data) {
        if (data.blockActive) return;
        long now = player.level().getGameTime();
        // The cooldown is checked at start but set only when the guard ends.
        if (onCooldown(player, data, SkillType.POWER_BLOCK, now)) return;

        data.blockActive = true;
        data.blockAbsorbed = 0.0F;
        // Three timestamps: the guard's end, its start, and the end of the shorter parry window
        // that opens with it.
        data.blockEnd = now + DoomfistConfig.BLOCK_DURATION_TICKS.get();
        data.blockStart = now;
        data.blockParryEnd = now + DoomfistConfig.BLOCK_PARRY_TICKS.get();

        DoomfistEffects.ensureSynced();
        // The slowness outlasts the guard by 5 ticks; stopBlock removes it as soon as the guard
        // ends.
        player.addEffect(new MobEffectInstance(DoomfistEffects.POWER_BLOCK_SLOW,
                DoomfistConfig.BLOCK_DURATION_TICKS.get() + 5, 0, true, false, true));

        if (player.level() instanceof ServerLevel level) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    DoomfistSounds.BLOCK_START.get(), SoundSource.PLAYERS, 0.9F, 0.8F);
            // The parry cue is shown only when parrying is enabled and its window is longer than
            // zero.
            if (DoomfistConfig.BLOCK_PARRY_ENABLED.get() && DoomfistConfig.BLOCK_PARRY_TICKS.get() > 0) {
                Vec3 look = currentHorizontalLook(player);
                Vec3 front = player.position().add(look.x * 0.8, 1.0, look.z * 0.8);
                level.sendParticles(ORANGE_DUST, front.x, front.y, front.z, 16, 0.55, 0.55, 0.55, 0.06);
                level.sendParticles(ParticleTypes.ENCHANTED_HIT, front.x, front.y, front.z, 8, 0.45, 0.5, 0.45, 0.1);
            }
        }
    }

    private static void cancelBlock(ServerPlayer player, PlayerSkillData data) {
        if (!data.blockActive) return;
        stopBlock(player, data, true);
    }

    private static void stopBlock(ServerPlayer player, PlayerSkillData data, boolean applyCooldownFlag) {
        // Repeated stops are harmless: only the first one clears state and applies the cooldown.
        if (!data.blockActive) return;
        data.blockActive = false;
        data.blockAbsorbed = 0.0F;
        data.blockStart = 0L;
        data.blockParryEnd = 0L;
        player.removeEffect(DoomfistEffects.POWER_BLOCK_SLOW);
        // cancelBlock and tickBlock both pass true, so the cooldown starts whenever the guard
        // ends, by toggle or by timeout.
        if (applyCooldownFlag) {
            applyCooldown(player, SkillType.POWER_BLOCK, DoomfistConfig.BLOCK_COOLDOWN_TICKS.get());
        }
    }

    private static void tickBlock(ServerPlayer player, PlayerSkillData data) {
        if (!data.blockActive) return;
        ServerLevel level = player.serverLevel();
        // The guard runs until blockEnd and then stops with its cooldown.
        if (level.getGameTime() >= data.blockEnd) {
            stopBlock(player, data, true);
            return;
        }
        // Front-facing dust every fourth game tick while the guard is up.
        if (level.getGameTime() % 4L == 0L) {
            Vec3 look = player.getLookAngle();
            Vec3 front = player.position().add(look.x * 0.9, 1.0, look.z * 0.9);
            level.sendParticles(ORANGE_DUST, front.x, front.y, front.z, 4, 0.6, 0.8, 0.6, 0.0);
        }
    }

    public static boolean onBlockAbsorb(ServerPlayer player, PlayerSkillData data, float incomingDamage) {
        // Running total of damage taken, reset by startBlock and stopBlock; this method does not
        // itself check that the guard is up.
        data.blockAbsorbed += incomingDamage;
        // Returns true only on the call that newly empowers; later hits past the threshold get
        // false because empower refuses when already empowered.
        if (data.blockAbsorbed >= DoomfistConfig.BLOCK_ABSORB_FOR_EMPOWER.get()) {
            return empower(player, data);
        }
        return false;
    }

    public static boolean empower(ServerPlayer player, PlayerSkillData data) {
        // Once set, the flag stays until releasePunch spends it on a dash.
        if (data.empowered) return false;
        data.empowered = true;
        ServerLevel level = player.serverLevel();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.BLOCK_EMPOWER.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        Vec3 p = player.position();
        level.sendParticles(ORANGE_DUST, p.x, p.y + 1.0, p.z, 25, 0.6, 1.0, 0.6, 0.2);
        level.sendParticles(ParticleTypes.END_ROD, p.x, p.y + 1.2, p.z, 12, 0.4, 0.7, 0.4, 0.05);
        return true;
    }

    public static boolean empower(ServerPlayer player) {
        // Convenience overload for callers that hold only the player.
        return empower(player, player.getData(DoomfistAttachments.SKILL_DATA));
    }

    /** 格擋開始的招架窗口內，擋下正面來的遠程攻擊。 */
    public static boolean tryParryRanged(ServerPlayer player, PlayerSkillData data, DamageSource source) {
        if (!data.blockActive) return false;
        if (!DoomfistConfig.BLOCK_PARRY_ENABLED.get()) return false;
        long now = player.level().getGameTime();
        // Only ranged attacks within the parry window at the start of the guard qualify.
        if (now > data.blockParryEnd) return false;
        if (!isRangedAttack(player, source)) return false;

        Vec3 from = incomingDirection(player, source);
        if (from == null) return false;
        Vec3 look = currentHorizontalLook(player);
        // from points from the player toward the source; the attack is parried when its dot with
        // the look reaches cos(half angle). A 120 degree front gives a threshold of 0.5: an attack
        // 45 degrees off centre (0.707) is parried, one at 70 degrees (0.342) is not.
        double dot = from.x * look.x + from.z * look.z;
        double halfAngle = Math.toRadians(DoomfistConfig.BLOCK_PARRY_FRONT_ANGLE.get()) * 0.5;
        if (dot < Math.cos(halfAngle)) return false;

        // Only plays effects and reports true; what happens to the damage is left to the caller.
        parryFx(player, source, from);
        return true;
    }

    private static boolean isRangedAttack(ServerPlayer player, DamageSource source) {
        // Ranged means a projectile damage type, a projectile as the direct entity, or an attacker
        // standing beyond the ranged distance horizontally; damage with no attacker, or from the
        // player, is not ranged.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) return true;
        Entity direct = source.getDirectEntity();
        if (direct instanceof Projectile) return true;
        Entity attacker = source.getEntity();
        if (attacker != null && attacker != player) {
            double dist = Math.hypot(attacker.getX() - player.getX(), attacker.getZ() - player.getZ());
            return dist > DoomfistConfig.BLOCK_PARRY_RANGED_DISTANCE.get();
        }
        return false;
    }

    /** 攻擊來向（由玩家指向來源的水平單位向量）；無法判斷時回傳 null。 */
    private static Vec3 incomingDirection(ServerPlayer player, DamageSource source) {
        Entity direct = source.getDirectEntity();
        if (direct != null) {
            Vec3 v = direct.getDeltaMovement();
            double len = Math.hypot(v.x, v.z);
            // A moving projectile's horizontal velocity, reversed, points back toward where it
            // came from; below 0.02 per tick the source's position is used instead.
            if (len > 0.02) {
                return new Vec3(-v.x / len, 0.0, -v.z / len);
            }
        }
        Entity ref = direct != null ? direct : source.getEntity();
        if (ref == null) return null;
        Vec3 d = new Vec3(ref.getX() - player.getX(), 0.0, ref.getZ() - player.getZ());
        // A source standing on the player gives no usable direction, so null is returned.
        return d.lengthSqr() < 1.0E-4 ? null : d.normalize();
    }

    private static void parryFx(ServerPlayer player, DamageSource source, Vec3 from) {
        ServerLevel level = player.serverLevel();
        Entity direct = source.getDirectEntity();
        if (direct != null && direct.isAlive()) {
            level.sendParticles(ParticleTypes.CRIT, direct.getX(), direct.getY() + 0.1, direct.getZ(),
                    8, 0.2, 0.2, 0.2, 0.15);
            level.sendParticles(ParticleTypes.ENCHANTED_HIT, direct.getX(), direct.getY() + 0.1, direct.getZ(),
                    4, 0.2, 0.2, 0.2, 0.05);
        }
        // Centre of the burst sits 0.85 blocks toward the source at about chest height.
        Vec3 center = player.position().add(from.x * 0.85, 1.15, from.z * 0.85);
        level.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, 16, 0.35, 0.45, 0.35, 0.28);
        level.sendParticles(ORANGE_DUST, center.x, center.y, center.z, 12, 0.4, 0.5, 0.4, 0.08);
        level.sendParticles(ParticleTypes.ENCHANTED_HIT, center.x, center.y, center.z, 10, 0.4, 0.5, 0.4, 0.12);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.BLOCK_START.get(), SoundSource.PLAYERS, 1.0F, 1.55F);
    }

    // ==================== 每 tick 更新 ====================
    public static void tickPlayer(ServerPlayer player) {
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();

        // Restores gravity if the suppression flag is still set without an active leap.
        if (data.slamGravitySuppressed && !data.slamLeaping) {
            player.setNoGravity(false);
            data.slamGravitySuppressed = false;
        }

        if (data.charging) {
            // Repairs an unset maximum so the auto-release test below never compares against zero.
            if (data.chargeMaxTicks <= 0) data.chargeMaxTicks = maxChargeTicks(data);
            data.chargeTicks++;
            if (now % 2L == 0L) {
                level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 0.3, player.getZ(),
                        2, 0.3, 0.1, 0.3, 0.0);
            }
            // 蓄滿後持續按住超過上限時自動出拳
            if (data.chargeTicks >= data.chargeMaxTicks + DoomfistConfig.ROCKET_MAX_HOLD_TICKS.get()) {
                releasePunch(player, data);
            }
        }

        // The order matters: a victim added by tickPunch is decremented and wall-checked by
        // tickPunchVictims in the same tick.
        tickPunch(player, data);
        tickPunchVictims(player, data);
        tickBlock(player, data);
        tickSlam(player, data);
        tickMeteor(player, data);
        tickCannonAmmo(player, data, now);

        // The combo resets once more than the window has passed since the last skill hit.
        if (data.combo > 0 && now - data.lastSkillHit > DoomfistConfig.COMBO_WINDOW_TICKS.get()) {
            data.combo = 0;
        }
    }

    private static void tickCannonAmmo(ServerPlayer player, PlayerSkillData data, long now) {
        int cap = DoomfistConfig.CANNON_AMMO_CAPACITY.get();
        // Full magazine: no refill is scheduled.
        if (data.cannonAmmo >= cap) {
            data.cannonRegenEnd = 0L;
            return;
        }
        // First tick below capacity only schedules the refill; with 40 ticks, ammo 1 and capacity
        // 3, scheduling at t gives ammo 2 at t + 40 and 3 at t + 80, after which the timer clears.
        if (data.cannonRegenEnd == 0L) {
            data.cannonRegenEnd = now + DoomfistConfig.CANNON_AMMO_REGEN_TICKS.get();
            return;
        }
        if (now >= data.cannonRegenEnd) {
            data.cannonAmmo++;
            data.cannonRegenEnd = data.cannonAmmo >= cap ? 0L
                    : now + DoomfistConfig.CANNON_AMMO_REGEN_TICKS.get();
        }
    }

    // ==================== 毀天滅地 ====================
    public static boolean isMeteorActive(PlayerSkillData data) {
        // True while aiming or falling, i.e. phase 1 or 2.
        return data.meteorPhase > 0;
    }

    private static void startMeteor(ServerPlayer player, PlayerSkillData data) {
        long now = player.level().getGameTime();
        if (data.meteorPhase > 0) return;
        // The cooldown is checked here and applied only on impact.
        if (onCooldown(player, data, SkillType.METEOR_STRIKE, now)) return;

        data.meteorPhase = 1;
        data.meteorEnd = now + DoomfistConfig.METEOR_CAST_DURATION_TICKS.get();
        // The caster is healed to full when the cast starts.
        player.setHealth(player.getMaxHealth());
        player.serverLevel().sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + 2.2, player.getZ(),
                8, 0.5, 0.5, 0.5, 0.05);
        // Invisibility outlasts the cast by 20 ticks; impact and aborted aiming remove it early.
        player.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY,
                DoomfistConfig.METEOR_CAST_DURATION_TICKS.get() + 20, 0, true, false, true));

        ServerLevel level = player.serverLevel();
        data.meteorLockX = player.getX();
        data.meteorLockY = player.getY();
        data.meteorLockZ = player.getZ();

        // Any leftover target entity is removed before a new one is made.
        if (data.meteorTarget != null) data.meteorTarget.discard();
        MeteorTargetEntity target = new MeteorTargetEntity(DoomfistEntities.METEOR_TARGET.get(), level);
        Vec3 look = player.getLookAngle();
        Vec3 lookH = new Vec3(look.x, 0.0, look.z);
        // Looking straight up or down falls back to +Z for the target's placement.
        if (lookH.lengthSqr() < 1.0E-6) lookH = new Vec3(0.0, 0.0, 1.0);
        lookH = lookH.normalize();
        float initialPitch = 30.0F;
        // The target starts 5 blocks ahead horizontally and 2 blocks up.
        target.setPos(player.getX() + lookH.x * 5.0, player.getY() + 2.0, player.getZ() + lookH.z * 5.0);
        target.setViewAngles(player.getYRot(), initialPitch);
        level.addFreshEntity(target);
        data.meteorTarget = target;

        // Teleports in place with relative yaw and a zero delta, keeping the yaw while setting
        // pitch to 30 to match the target's view.
        player.teleportTo(level, player.getX(), player.getY(), player.getZ(),
                EnumSet.of(RelativeMovement.Y_ROT), 0.0F, initialPitch);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.SLAM_ROAR.get(), SoundSource.PLAYERS, 1.0F, 0.6F);
        level.sendParticles(DARK_DUST, player.getX(), player.getY() + 1.0, player.getZ(),
                30, 0.5, 0.8, 0.5, 0.05);
        level.sendParticles(ORANGE_DUST, player.getX(), player.getY() + 1.0, player.getZ(),
                20, 0.4, 0.7, 0.4, 0.1);
    }

    private static void tickMeteor(ServerPlayer player, PlayerSkillData data) {
        if (data.meteorPhase == 0) return;
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();

        if (data.meteorPhase == 1) {
            MeteorTargetEntity target = data.meteorTarget;
            // If the target vanished, aiming aborts without setting a cooldown.
            if (target == null || !target.isAlive()) {
                data.meteorPhase = 0;
                player.removeEffect(MobEffects.INVISIBILITY);
                return;
            }

            // 施放期間把玩家鎖在原位
            double ox = player.getX() - data.meteorLockX;
            // Drift beyond 0.5 blocks (0.25 is the squared distance) snaps the player back;
            // relative rotation with zero deltas keeps the camera where it is.
            double oy = player.getY() - data.meteorLockY;
            double oz = player.getZ() - data.meteorLockZ;
            if (ox * ox + oy * oy + oz * oz > 0.25) {
                player.teleportTo(player.serverLevel(), data.meteorLockX, data.meteorLockY, data.meteorLockZ,
                        EnumSet.of(RelativeMovement.Y_ROT, RelativeMovement.X_ROT), 0.0F, 0.0F);
                player.setDeltaMovement(Vec3.ZERO);
                player.hurtMarked = true;
            }
            player.fallDistance = 0.0F;

            // Ground is taken under the target's current position, before this tick's move, for
            // the rings below.
            Vec3 ground = groundBelow(level, target.position());

            // 依鏡頭 yaw 將移動輸入轉為世界座標位移
            double speed = 0.5;
            // Moves 0.5 blocks per tick per input axis relative to the camera: at yaw 0, forward
            // gives dz +0.5 and right gives dx -0.5; at yaw 90, forward gives dx -0.5.
            float sin = Mth.sin(data.meteorCamYaw * Mth.DEG_TO_RAD);
            float cos = Mth.cos(data.meteorCamYaw * Mth.DEG_TO_RAD);
            double fwd = data.meteorFwd;
            double right = data.meteorRight;
            double dx = (-fwd * sin - right * cos) * speed;
            double dz = (fwd * cos - right * sin) * speed;
            double dy = data.meteorUp * speed;
            double nx = target.getX() + dx;
            double ny = target.getY() + dy;
            double nz = target.getZ() + dz;

            double pdx = nx - player.getX();
            double pdz = nz - player.getZ();
            double hDist = Math.sqrt(pdx * pdx + pdz * pdz);
            // Outside the range, the horizontal offset from the player is scaled down to it: range
            // 20 and a distance of 25 give k = 0.8.
            if (hDist > DoomfistConfig.METEOR_TARGET_RANGE.get()) {
                double k = DoomfistConfig.METEOR_TARGET_RANGE.get() / hDist;
                nx = player.getX() + pdx * k;
                nz = player.getZ() + pdz * k;
            }
            // Vertically the target stays within 30 blocks of the player's height.
            ny = Mth.clamp(ny, player.getY() - METEOR_TARGET_VERTICAL_RANGE, player.getY() + METEOR_TARGET_VERTICAL_RANGE);
            target.setPos(nx, ny, nz);

            if (now % 4L == 0L) {
                double coreR = DoomfistConfig.METEOR_CORE_RADIUS.get();
                double outerR = DoomfistConfig.METEOR_OUTER_RADIUS.get();
                for (int i = 0; i < 24; i++) {
                    double a = Math.PI * 2.0 * i / 24.0;
                    level.sendParticles(BLUE_DUST, ground.x + Math.cos(a) * coreR, ground.y + 0.1,
                            ground.z + Math.sin(a) * coreR, 1, 0.0, 0.0, 0.0, 0.0);
                }
                // Outer ring segments grow with the radius, at least 24; a radius of 10 gives 60.
                int outerSeg = Math.max(24, (int) Math.round(outerR * 6.0));
                for (int i = 0; i < outerSeg; i++) {
                    double a = Math.PI * 2.0 * i / outerSeg;
                    level.sendParticles(BLUE_DUST, ground.x + Math.cos(a) * outerR, ground.y + 0.1,
                            ground.z + Math.sin(a) * outerR, 1, 0.0, 0.0, 0.0, 0.0);
                }
                level.sendParticles(BLUE_DUST, ground.x, ground.y + 0.5, ground.z, 10, 0.8, 0.3, 0.8, 0.0);
            }

            // When the cast timer runs out the drop begins on its own.
            if (now >= data.meteorEnd) beginMeteorDrop(player, data);
            return;
        }

        // 下墜階段：落地或逾時即觸發衝擊
        if (!player.onGround() && now < data.meteorEnd) {
            level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.5, player.getZ(),
                    3, 0.2, 0.4, 0.2, 0.01);
            return;
        }
        // On timeout in the air, the player is placed 0.1 above the impact point before the
        // impact.
        if (!player.onGround()) {
            player.teleportTo(data.meteorX, data.meteorY + 0.1, data.meteorZ);
        }
        doMeteorImpact(player, data);
    }

    private static Vec3 groundBelow(ServerLevel level, Vec3 from) {
        // Looks at most 48 blocks down; a miss returns the starting point, so rings and impact
        // then sit at the target's height.
        BlockHitResult down = level.clip(new ClipContext(from, from.add(0.0, -48.0, 0.0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
        return down.getType() == HitResult.Type.MISS ? from : down.getLocation();
    }

    public static void handleMeteorMove(ServerPlayer player, byte bits, float yaw, float pitch) {
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        // Ignored outside the aiming phase, so stray packets during the fall change nothing.
        if (data.meteorPhase != 1) return;
        // Opposite pairs cancel to 0.
        data.meteorFwd = ((bits & MeteorMovePayload.BIT_FORWARD) != 0 ? 1.0F : 0.0F)
                - ((bits & MeteorMovePayload.BIT_BACK) != 0 ? 1.0F : 0.0F);
        // Each axis ends up as -1, 0 or 1.
        data.meteorRight = ((bits & MeteorMovePayload.BIT_RIGHT) != 0 ? 1.0F : 0.0F)
                - ((bits & MeteorMovePayload.BIT_LEFT) != 0 ? 1.0F : 0.0F);
        data.meteorUp = ((bits & MeteorMovePayload.BIT_UP) != 0 ? 1.0F : 0.0F)
                - ((bits & MeteorMovePayload.BIT_DOWN) != 0 ? 1.0F : 0.0F);
        // Stored for tickMeteor, which turns the axes into world movement from this yaw.
        data.meteorCamYaw = yaw;
        data.meteorCamPitch = pitch;
    }

    private static void beginMeteorDrop(ServerPlayer player, PlayerSkillData data) {
        ServerLevel level = player.serverLevel();
        long now = level.getGameTime();
        MeteorTargetEntity target = data.meteorTarget;
        double x, y, z;
        if (target != null) {
            x = target.getX();
            z = target.getZ();
            Vec3 ground = groundBelow(level, target.position());
            // The impact height is the ground under the target rounded up: ground at 63.5 gives
            // 64, while 64.0 stays 64.
            y = Math.ceil(ground.y);
        } else {
            // Without a target the drop lands where the player stands.
            x = player.getX();
            y = Math.ceil(player.getY());
            z = player.getZ();
        }
        data.meteorX = x;
        data.meteorY = y;
        data.meteorZ = z;
        data.meteorPhase = 2;
        // Phase 2 gets a 40-tick fall limit.
        data.meteorEnd = now + 40L;

        if (target != null) {
            target.discard();
            data.meteorTarget = null;
        }

        double tpH = DoomfistConfig.METEOR_TP_HEIGHT.get();
        player.fallDistance = 0.0F;
        // The player appears tpH blocks above the impact point and starts falling at 0.4 per tick.
        player.teleportTo(x, y + tpH, z);
        player.setDeltaMovement(0.0, -0.4, 0.0);
        player.hurtMarked = true;

        level.sendParticles(ParticleTypes.PORTAL, x, y + tpH, z, 40, 0.3, 0.5, 0.3, 0.3);
        level.playSound(null, x, y, z, DoomfistSounds.PUNCH_LAUNCH.get(), SoundSource.PLAYERS, 1.0F, 0.5F);
    }

    private static void doMeteorImpact(ServerPlayer player, PlayerSkillData data) {
        // The phase is cleared first, so tickMeteor stops driving this meteor.
        data.meteorPhase = 0;
        if (data.meteorTarget != null) {
            data.meteorTarget.discard();
            data.meteorTarget = null;
        }
        ServerLevel level = player.serverLevel();
        double x = data.meteorX;
        double y = data.meteorY;
        double z = data.meteorZ;
        int coreR = DoomfistConfig.METEOR_CORE_RADIUS.get();
        int outerR = DoomfistConfig.METEOR_OUTER_RADIUS.get();

        for (int ring = 0; ring < 2; ring++) {
            double r = ring == 0 ? coreR : outerR;
            DustParticleOptions dust = ring == 0 ? RED_DUST : ORANGE_DUST;
            // Segments per ring scale with radius, eight per block with a minimum of 24.
            int seg = Math.max(24, (int) Math.round(r * 8.0));
            for (int i = 0; i < seg; i++) {
                double a = Math.PI * 2.0 * i / seg;
                level.sendParticles(dust, x + Math.cos(a) * r, y + 0.2, z + Math.sin(a) * r, 1, 0.0, 0.2, 0.0, 0.0);
            }
        }
        level.sendParticles(ParticleTypes.FLAME, x, y + 0.5, z, 60, outerR * 0.4, 0.4, outerR * 0.4, 0.05);
        level.sendParticles(ParticleTypes.LAVA, x, y + 0.4, z, 20, outerR * 0.35, 0.3, outerR * 0.35, 0.0);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, x, y + 0.5, z, 1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(DARK_DUST, x, y + 0.5, z, 80, outerR * 0.5, 0.8, outerR * 0.5, 0.08);
        level.playSound(null, x, y, z, DoomfistSounds.SLAM_LAND.get(), SoundSource.PLAYERS, 1.2F, 0.7F);
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2F, 0.9F);

        // The box spans the outer radius horizontally, from 2 below to 4 above; the radius tests
        // below use 3D distance to the impact point, so box corners fall outside.
        AABB area = new AABB(x - outerR, y - 2.0, z - outerR, x + outerR, y + 4.0, z + outerR);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area,
                t -> t != player && t.isAlive() && !(t instanceof ArmorStand));
        for (LivingEntity target : targets) {
            double dist = Math.sqrt(target.distanceToSqr(x, y, z));
            // Core targets take the core damage only, with no knockback, slowness or burning, and
            // this hurt call bypasses dealSkillDamage, so it adds no combo or shield.
            if (dist <= coreR) {
                target.hurt(player.damageSources().playerAttack(player),
                        DoomfistConfig.METEOR_CORE_DAMAGE.get().floatValue());
                continue;
            }
            // Outer effects apply only when the hurt call succeeds.
            if (dist <= outerR && target.hurt(player.damageSources().playerAttack(player),
                    DoomfistConfig.METEOR_OUTER_DAMAGE.get().floatValue())) {
                Vec3 kb = new Vec3(target.getX() - x, 0.0, target.getZ() - z);
                // A target exactly at the centre gets a fixed diagonal push.
                if (kb.lengthSqr() < 1.0E-4) kb = new Vec3(0.5, 0.0, 0.5);
                // Existing motion is damped, then a 0.9 outward push and a 0.25 lift are added.
                target.setDeltaMovement(target.getDeltaMovement().multiply(0.4, 0.6, 0.4)
                        .add(kb.normalize().scale(0.9)).add(0.0, 0.25, 0.0));
                target.hurtMarked = true;
                int slow = DoomfistConfig.METEOR_SLOW_TICKS.get();
                if (slow > 0) {
                    target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, slow, 0, true, false, true));
                }
                int burn = DoomfistConfig.METEOR_BURN_SECONDS.get();
                if (burn > 0) target.igniteForSeconds(burn);
            }
        }

        // 範圍內玩家（含施放者）受到輕微震動
        for (ServerPlayer p : level.getEntitiesOfClass(ServerPlayer.class,
                new AABB(x - outerR, y - 2.0, z - outerR, x + outerR, y + 4.0, z + outerR))) {
            // Each player gets a random-direction nudge of 0.12 horizontally and 0.12 upward.
            double ang = Math.random() * Math.PI * 2.0;
            p.setDeltaMovement(p.getDeltaMovement().add(Math.cos(ang) * 0.12, 0.12, Math.sin(ang) * 0.12));
            p.hurtMarked = true;
        }

        // The cast ends here, so invisibility goes and the cooldown starts now, not at cast time.
        player.removeEffect(MobEffects.INVISIBILITY);
        data.fallImmunity = true;
        applyCooldown(player, SkillType.METEOR_STRIKE, DoomfistConfig.METEOR_COOLDOWN_TICKS.get());
    }

    // ==================== 傷害與連擊 ====================
    public static void dealSkillDamage(ServerPlayer attacker, LivingEntity target, float baseDamage, SkillType skill) {
        // Zero or negative damage skips everything, including combo and shield.
        if (baseDamage <= 0.0F) return;
        PlayerSkillData data = attacker.getData(DoomfistAttachments.SKILL_DATA);
        long now = attacker.serverLevel().getGameTime();
        // The tier uses the combo from before this hit.
        float mult = getComboTier(data, now) >= DoomfistConfig.COMBO_DAMAGE_LEVEL.get()
                ? DoomfistConfig.COMBO_DAMAGE_MULTIPLIER.get().floatValue() : 1.0F;
        boolean hurt = target.hurt(attacker.damageSources().playerAttack(attacker), baseDamage * mult);
        // A refused hit grants no shield, combo or effects.
        if (!hurt) return;

        // Shield rises per hit up to its maximum.
        data.shield = Math.min(DoomfistConfig.SHIELD_MAX.get().floatValue(),
                data.shield + DoomfistConfig.SHIELD_PER_HIT.get().floatValue());
        attacker.serverLevel().playSound(null, attacker.getX(), attacker.getY(), attacker.getZ(),
                DoomfistSounds.SHIELD_GAIN.get(), SoundSource.PLAYERS, 0.4F, 0.6F);

        // Within the window the combo grows, otherwise it restarts at 1: with a 60-tick window and
        // a last hit at 100, a hit at 150 adds one and a hit at 170 resets to 1.
        data.combo = now - data.lastSkillHit <= DoomfistConfig.COMBO_WINDOW_TICKS.get() ? data.combo + 1 : 1;
        data.lastSkillHit = now;
        // The tier is read again after the increment, so this hit can unlock the speed bonus
        // itself.
        if (getComboTier(data, now) >= DoomfistConfig.COMBO_SPEED_LEVEL.get()) {
            attacker.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED,
                    DoomfistConfig.COMBO_SPEED_TICKS.get(), 0, true, false, true));
        }

        ServerLevel level = attacker.serverLevel();
        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 6, 0.3, 0.3, 0.3, 0.15);
        level.sendParticles(ORANGE_DUST, target.getX(), target.getY() + target.getBbHeight() * 0.5,
                target.getZ(), 5, 0.25, 0.3, 0.25, 0.05);
    }

    public static int getComboTier(PlayerSkillData data, long now) {
        // Checks the damage level first, so a count that meets both levels gives tier 3.
        if (data.combo >= DoomfistConfig.COMBO_DAMAGE_LEVEL.get()) return 3;
        if (data.combo >= DoomfistConfig.COMBO_SPEED_LEVEL.get()) return 2;
        return 1;
    }

    /**
     * Compares squared distances; on equal distances the first target in the list is kept, and an
     * empty list gives null.
     */
    private static LivingEntity nearest(ServerPlayer player, List<LivingEntity> targets) {
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (LivingEntity t : targets) {
            double d = t.distanceToSqr(player);
            if (d < bestDist) {
                bestDist = d;
                best = t;
            }
        }
        return best;
    }
}
