package com.melnolor.doomfist.entity;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.registry.DoomfistEffects;
import com.melnolor.doomfist.registry.DoomfistSounds;
import com.melnolor.doomfist.skill.SkillController;
import com.melnolor.doomfist.skill.SkillType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * Seismic Slam's shockwave: an orange/gold wave that travels outward from the point where
 * the slam landed, sweeping a cone along the caster's locked facing direction (or a full
 * ring when the configured angle covers 360 degrees).
 *
 * It never moves like a physics entity: it has no gravity and no collision. Every tick it
 * simply advances a configured distance along the locked direction (configured in blocks
 * per second) and re-derives the ground surface it should sit on via a vertical column
 * scan, so it can follow terrain up and down within the configured climb and descend
 * limits.
 *
 * Damage is applied to every living entity inside the swept area (distance <= current
 * travel radius, angle <= half the configured cone angle), at most once per entity per
 * wave. If the wave runs out of usable ground or grows too old before reaching its
 * configured range, it dissipates (a poof burst) and discards.
 */
public class SeismicShockwaveEntity extends Entity {

	private static final DustParticleOptions WAVE_DUST =
			new DustParticleOptions(new Vector3f(1.0F, 0.5F, 0.06F), 1.25F);
	private static final DustParticleOptions CORE_DUST =
			new DustParticleOptions(new Vector3f(1.0F, 0.92F, 0.72F), 1.0F);

	private static final int MAX_AGE = 400;

	private UUID ownerId;
	private ServerPlayer cachedOwner;
	private double originX;
	private double originY;
	private double originZ;
	private double dirX;
	private double dirZ;
	private double baseY;
	private double traveled;
	private int age;
	private final Set<UUID> hitTargets = new HashSet<>();
	private int hitCount;
	private boolean empowerGranted;

	public SeismicShockwaveEntity(EntityType<? extends SeismicShockwaveEntity> type, Level level) {
		super(type, level);
		noPhysics = true;
		setNoGravity(true);
		setSilent(true);
	}

	/**
	 * @param direction the horizontal facing locked at the moment the slam landed.
	 * @param baseY     the ground height directly under `origin` right then; the wave hugs
	 *                  terrain from wherever this column sits moving forward.
	 */
	public void setup(ServerPlayer owner, Vec3 origin, Vec3 direction, double baseY) {
		this.ownerId = owner.getUUID();
		this.cachedOwner = owner;
		this.originX = origin.x;
		this.originZ = origin.z;
		double len = Math.hypot(direction.x, direction.z);
		// A zero-length horizontal direction falls back to +Z so dirX and dirZ always form a unit
		// vector.
		if (len < 1.0E-6) {
			this.dirX = 0.0;
			this.dirZ = 1.0;
		} else {
			this.dirX = direction.x / len;
			this.dirZ = direction.z / len;
		}
		this.baseY = baseY;
		this.originY = baseY;
		this.traveled = 0.0;
		this.age = 0;
		this.hitTargets.clear();
		this.hitCount = 0;
		this.empowerGranted = false;
		setPos(origin.x, baseY, origin.z);
		// Yaw 0 faces +Z in Minecraft, so atan2(-x, z) turns the direction into a yaw.
		setYRot((float) Math.toDegrees(Math.atan2(-dirX, dirZ)));
	}

	@Override
	public void tick() {
		super.tick();
		// Only the server copy moves, hits and discards; a client copy just runs the base tick.
		if (!(level() instanceof ServerLevel level)) {
			return;
		}
		// At 20 ticks per second MAX_AGE of 400 is 20 seconds.
		age++;

		// The config value is per second and the server runs 20 ticks per second.
		double speedPerTick = DoomfistConfig.SLAM_WAVE_SPEED.get() / 20.0;
		double range = DoomfistConfig.SLAM_WAVE_RANGE.get();
		// Clamped so the last tick lands exactly on the range; speed 20 blocks per second gives 1
		// block per tick and a 10-block range takes 10 ticks.
		traveled = Math.min(range, traveled + speedPerTick);
		double frontX = originX + dirX * traveled;
		double frontZ = originZ + dirZ * traveled;

		if (isRadial()) {
			// Radial mode: no directional sweep to follow - simply hold the ground under
			// wherever the slam landed and expand concentrically from there until the range
			// is exhausted.
			if (age > MAX_AGE) {
				// Damage runs once more before discarding so targets inside the final swept area
				// are still hit.
				damageTargets(level);
				dissipate(level);
				return;
			}
			// Pin to the exact impact column every tick: the ring only expands outward and
			// never moves sideways.
			setPos(originX, baseY, originZ);
			damageTargets(level);
			spawnParticles(level, frontX, frontZ);
			// The tolerance absorbs floating-point drift so the wave ends on the tick it reaches
			// its range.
			if (traveled >= range - 1.0E-4) {
				dissipate(level);
			}
			return;
		}

		double groundY = groundHeight(level, frontX, frontZ);
		if (Double.isNaN(groundY) || age > MAX_AGE) {
			// A NaN ground means a wall, a drop or no headroom at the front, so the wave stops
			// here.
			damageTargets(level);
			dissipate(level);
			return;
		}
		baseY = groundY;
		setPos(frontX, groundY, frontZ);
		damageTargets(level);
		spawnParticles(level, frontX, frontZ);
		if (traveled >= range - 1.0E-4) {
			dissipate(level);
		}
	}

	/**
	 * Highest collidable block surface within [baseY - descend, baseY + climb] at (x, z), or
	 * NaN if there isn't one to stand on (a full gap down, or a wall taller than the climb
	 * allowance).
	 * <p>
	 * The found surface is also checked against {@link #hasHeadroom}, so the wave needs
	 * enough vertical clearance above it at every point along the path.
	 */
	private double groundHeight(ServerLevel level, double x, double z) {
		double climb = DoomfistConfig.SLAM_WAVE_CLIMB.get();
		double descend = DoomfistConfig.SLAM_WAVE_DESCEND.get();
		double height = DoomfistConfig.SLAM_WAVE_HEIGHT.get();
		// The 0.05 pad lets the scan reach the block whose top sits exactly at the climb or
		// descend limit; with baseY 64.0 and climb 1.0 it scans down from y=65, so a full block at
		// 65 (top 66) reads as a wall while one at 64 (top 65) is a legal one-block climb.
		int topBlock = Mth.floor(baseY + climb + 0.05);
		int bottomBlock = Mth.floor(baseY - descend - 0.05);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Scanning top-down means the first collidable block found is the highest surface; if that
		// one is out of budget the column is rejected rather than searching lower.
		for (int y = topBlock; y >= bottomBlock; y--) {
			cursor.set(Mth.floor(x), y, Mth.floor(z));
			VoxelShape shape = level.getBlockState(cursor).getCollisionShape(level, cursor);
			if (shape.isEmpty()) {
				continue;
			}
			double surfaceY = y + shape.bounds().maxY;
			// A surface above the climb budget is a wall, one below the descend budget is a
			// drop - either way the wave cannot continue there.
			if (surfaceY > baseY + climb + 1.0E-4 || surfaceY < baseY - descend - 1.0E-4) {
				return Double.NaN;
			}
			if (!hasHeadroom(level, x, surfaceY, z, height)) {
				return Double.NaN;
			}
			return surfaceY;
		}
		// An empty column means the drop is deeper than the descend allowance.
		return Double.NaN;
	}

	private boolean hasHeadroom(ServerLevel level, double x, double surfaceY, double z, double height) {
		// The small subtraction keeps an exact whole-block height from pulling in the next block
		// up; surfaceY 65 with height 2 checks only y=65 and y=66.
		int topBlock = Mth.floor(surfaceY + height - 1.0E-4);
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		// Starting at floor(surfaceY) includes a partial block like a slab whose own top is the
		// surface; the test below ignores shapes that do not rise above surfaceY, so the ground
		// itself never counts as blocking.
		for (int y = Mth.floor(surfaceY); y <= topBlock; y++) {
			cursor.set(Mth.floor(x), y, Mth.floor(z));
			VoxelShape shape = level.getBlockState(cursor).getCollisionShape(level, cursor);
			if (!shape.isEmpty() && y + shape.bounds().maxY > surfaceY + 1.0E-4) {
				return false;
			}
		}
		return true;
	}

	/** True when the configured angle means "full 360 degrees around" rather than a directional slice. */
	private boolean isRadial() {
		return DoomfistConfig.SLAM_WAVE_ANGLE.get() >= 359.9;
	}

	private void damageTargets(ServerLevel level) {
		ServerPlayer owner = resolveOwner(level);
		if (owner == null) {
			return;
		}
		boolean radial = isRadial();
		double halfAngle = radial
				? Math.PI
				: Math.toRadians(DoomfistConfig.SLAM_WAVE_ANGLE.get()) * 0.5;
		double height = DoomfistConfig.SLAM_WAVE_HEIGHT.get();
		double descend = DoomfistConfig.SLAM_WAVE_DESCEND.get();
		// Half a block of slack so entities whose position sits just past the front still count.
		double maxDistance = traveled + 0.5;
		// The box is centred on the origin, not the front, because hit distance is measured from
		// the origin and the whole swept disc stays eligible.
		AABB searchBox = new AABB(
				originX - maxDistance, baseY - Math.max(2.0, descend + 0.5), originZ - maxDistance,
				originX + maxDistance, baseY + height + 1.0, originZ + maxDistance);
		List<LivingEntity> nearby = level.getEntitiesOfClass(LivingEntity.class, searchBox,
				other -> other != owner && other.isAlive() && !(other instanceof ArmorStand));
		for (LivingEntity entity : nearby) {
			UUID id = entity.getUUID();
			if (hitTargets.contains(id)) {
				continue;
			}
			double dx = entity.getX() - originX;
			double dz = entity.getZ() - originZ;
			double horizontal = Math.sqrt(dx * dx + dz * dz);
			if (horizontal > maxDistance) {
				continue;
			}
			if (!radial) {
				// A target standing on the origin counts as inside the cone.
				double dot = horizontal < 1.0E-4 ? 1.0 : (dx * dirX + dz * dirZ) / horizontal;
				// Rounding can push the ratio just past ±1, where acos returns NaN.
				dot = Mth.clamp(dot, -1.0, 1.0);
				double angle = Math.acos(dot);
				if (angle > halfAngle) {
					continue;
				}
			}
			if (entity.getY() > baseY + height || entity.getBoundingBox().maxY < baseY - descend) {
				continue;
			}
			// Within one block of the origin the line-of-sight check is skipped.
			if (horizontal > 1.0 && isObstructed(level, entity)) {
				continue;
			}
			// The UUID is recorded before the hit so each entity is struck at most once per wave,
			// and hitCount feeds the empower threshold.
			hitTargets.add(id);
			hitCount++;
			applyHit(level, owner, entity);
			maybeEmpower(level, owner);
		}
	}

	private void maybeEmpower(ServerLevel level, ServerPlayer owner) {
		if (empowerGranted || !DoomfistConfig.SLAM_EMPOWER_ENABLED.get()) {
			return;
		}
		int threshold = DoomfistConfig.SLAM_EMPOWER_MIN_HITS.get();
		// A threshold of zero or less turns the empower off.
		if (threshold <= 0 || hitCount < threshold) {
			return;
		}
		// Set before calling empower, so a wave tries at most once even if empower returns false.
		empowerGranted = true;
		if (SkillController.empower(owner)) {
			level.playSound(null, owner.getX(), owner.getY(), owner.getZ(),
					DoomfistSounds.SLAM_ROAR.get(), SoundSource.PLAYERS, 0.9F, 1.15F);
		}
	}

	/**
	 * Walls between the slam origin and `target`. The wave itself ignores collision, so an
	 * explicit line-of-sight check keeps it from hitting somebody behind cover. Casts from
	 * about 0.7 blocks above the ground under the slam origin (not under the moving front,
	 * which may have stepped down) to the target's lower body rather than its eyes, so low
	 * cover still blocks the hit.
	 */
	private boolean isObstructed(ServerLevel level, LivingEntity target) {
		Vec3 waveEye = new Vec3(originX, originY + 0.7, originZ);
		Vec3 targetSpot = new Vec3(target.getX(),
				target.getY() + Math.min(0.9, target.getBbHeight() * 0.5), target.getZ());
		BlockHitResult hit = level.clip(new ClipContext(waveEye, targetSpot,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
		return hit.getType() == HitResult.Type.BLOCK;
	}

	private void applyHit(ServerLevel level, ServerPlayer owner, LivingEntity target) {
		float damage = DoomfistConfig.SLAM_DAMAGE.get().floatValue();
		SkillController.dealSkillDamage(owner, target, damage, SkillType.SEISMIC_SLAM);
		double knockback = DoomfistConfig.SLAM_KNOCKBACK.get();
		// Push every hit target straight away from the slam's origin; fall back to the travel
		// direction when the target stands right on the origin.
		double pushX = dirX;
		double pushZ = dirZ;
		double fromCenterX = target.getX() - originX;
		double fromCenterZ = target.getZ() - originZ;
		double fromCenterLen = Math.hypot(fromCenterX, fromCenterZ);
		if (fromCenterLen > 1.0E-4) {
			pushX = fromCenterX / fromCenterLen;
			pushZ = fromCenterZ / fromCenterLen;
		}
		// Existing velocity is damped and then the outward push plus a fixed upward lift of 0.3 is
		// added.
		target.setDeltaMovement(target.getDeltaMovement().multiply(0.4, 0.35, 0.4)
				.add(pushX * knockback, 0.3, pushZ * knockback));
		// Flags the velocity change so the server sends it to the client.
		target.hurtMarked = true;

		int slowTicks = DoomfistConfig.SLAM_SLOWDOWN_TICKS.get();
		if (slowTicks > 0) {
			DoomfistEffects.ensureSynced();
			target.addEffect(new MobEffectInstance(DoomfistEffects.SEISMIC_SLOW, slowTicks,
					0, true, false, true));
		}
		double impactY = target.getY() + target.getBbHeight() * 0.5;
		level.sendParticles(ParticleTypes.CRIT,
				target.getX(), impactY, target.getZ(), 10, 0.3, 0.4, 0.3, 0.2);
		level.sendParticles(WAVE_DUST,
				target.getX(), impactY, target.getZ(), 6, 0.3, 0.3, 0.3, 0.08);
		level.playSound(null, target.getX(), target.getY(), target.getZ(),
				DoomfistSounds.SLAM_LAND.get(), SoundSource.PLAYERS, 0.6F, 1.4F);
	}

	private ServerPlayer resolveOwner(ServerLevel level) {
		// The cached player is reused only while alive and in this level; otherwise it is looked
		// up again by UUID, and a null result skips all damage for the tick.
		if (cachedOwner != null && cachedOwner.isAlive() && cachedOwner.level() == level) {
			return cachedOwner;
		}
		if (ownerId != null) {
			cachedOwner = level.getServer().getPlayerList().getPlayer(ownerId);
			return cachedOwner;
		}
		return null;
	}

	private void spawnParticles(ServerLevel level, double frontX, double frontZ) {
		double r = traveled;
		if (isRadial()) {
			// Trace the full circumference - not just the cone "front face" - so the eruption
			// visibly expands in every direction at once rather than only forward.
			int segments = 28;
			for (int i = 0; i < segments; i++) {
				double a = 2.0 * Math.PI * i / segments;
				double px = originX + Math.cos(a) * r;
				double pz = originZ + Math.sin(a) * r;
				if (i % 3 == 0) {
					level.sendParticles(ParticleTypes.LAVA, px, baseY + 0.2, pz, 1, 0.03, 0.08, 0.03, 0.0);
					level.sendParticles(ParticleTypes.FLAME, px, baseY + 0.35, pz, 1, 0.04, 0.1, 0.04, 0.01);
				} else {
					level.sendParticles(i % 2 == 0 ? WAVE_DUST : CORE_DUST,
							px, baseY + 0.25, pz, 1, 0.08, 0.25, 0.08, 0.01);
				}
			}
			level.sendParticles(ParticleTypes.LAVA, originX, baseY + 0.15, originZ, 1, 0.15, 0.05, 0.15, 0.0);
			return;
		}
		double halfAngle = Math.toRadians(DoomfistConfig.SLAM_WAVE_ANGLE.get()) * 0.5;
		int segments = 20;
		for (int i = 0; i <= segments; i++) {
			// Twenty-one evenly spaced angles from -halfAngle to +halfAngle inclusive, each
			// rotating the travel direction to trace the cone's arc at radius r.
			double a = -halfAngle + (2.0 * halfAngle) * i / segments;
			double sin = Math.sin(a);
			double cos = Math.cos(a);
			double px = originX + (dirX * cos - dirZ * sin) * r;
			double pz = originZ + (dirX * sin + dirZ * cos) * r;

			if (i % 3 == 0) {
				level.sendParticles(ParticleTypes.LAVA, px, baseY + 0.2, pz, 1, 0.03, 0.08, 0.03, 0.0);
				level.sendParticles(ParticleTypes.FLAME, px, baseY + 0.35, pz, 1, 0.04, 0.1, 0.04, 0.01);
			} else {
				level.sendParticles(i % 2 == 0 ? WAVE_DUST : CORE_DUST,
						px, baseY + 0.25, pz, 1, 0.08, 0.3, 0.08, 0.01);
			}
		}
		level.sendParticles(ParticleTypes.CLOUD, frontX, baseY + 0.2, frontZ, 3, 0.4, 0.15, 0.4, 0.02);
		level.sendParticles(ParticleTypes.LAVA, frontX, baseY + 0.15, frontZ, 1, 0.15, 0.05, 0.15, 0.0);
	}

	private void dissipate(ServerLevel level) {
		level.sendParticles(ParticleTypes.POOF, getX(), baseY + 0.3, getZ(), 4, 0.4, 0.2, 0.4, 0.02);
		discard();
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	@Override
	public boolean isPushable() {
		return false;
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	public boolean isInvulnerableTo(DamageSource source) {
		return true;
	}

	@Override
	public boolean isSilent() {
		return true;
	}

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
