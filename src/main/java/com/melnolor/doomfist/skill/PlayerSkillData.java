package com.melnolor.doomfist.skill;

import com.melnolor.doomfist.entity.MeteorTargetEntity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * Per-player Doomfist state: shield, combo chain, empowered flag, per-skill cooldowns, and the
 * in-progress state of each active ability (charge, punch rush, block, seismic slam leap, meteor strike).
 */
public class PlayerSkillData implements INBTSerializable<CompoundTag> {

    // ---------------- persistent ----------------
    public float shield;
    public int combo;
    public long lastSkillHit;          // game time of last successful skill interaction
    /**
     * A skill with no entry counts as ending at 0, so it is never on cooldown. After a load every
     * skill has an entry.
     */
    private final EnumMap<SkillType, Long> cooldownEnd = new EnumMap<>(SkillType.class);
    // Hand cannon ammo — how many shots are stocked, and when the next one is regenerated.
    public int cannonAmmo;             // stocked shots
    public long cannonRegenEnd;        // game time when the next shot is regenerated

    public boolean empowered;          // the next rocket punch is empowered

    // ---------------- transient (only meaningful while an ability is active) ----------------
    public boolean charging;
    public long chargeStart;
    /** Whole charge ticks and maximum charge ticks. */
    public int chargeTicks;
    public int chargeMaxTicks;

    public boolean punchActive;
    public long punchEnd;
    public double punchSpeed;
    public double punchDirX, punchDirZ;
    public double punchKnockback;
    public double punchDistance;          // punch travel budget
    public double punchTraveled;          // horizontal distance travelled so far this Rocket Punch
    public double punchLastX, punchLastZ; // player position the previous tick

    public float punchFrac;            // punch damage/knockback fraction
    public boolean punchEmpowered;     // empowered punch
    public final List<PunchVictim> punchVictims = new ArrayList<>();

    public boolean punchObstacleValid; // the rush is aimed at a ledge to mantle onto
    public long punchObstacleSeenAt;   // game time of last mantle-ledge sighting
    public double punchObstacleTop;    // ledge top Y
    public double punchObstacleLateral; // signed sideways offset toward the obstacle's face
    public double punchObstacleForward; // horizontal distance to the mantle contact point

    public double punchBaseSpeed;      // base punch speed
    public double punchBoostSpeed;     // boost speed on top of punchBaseSpeed
    public int punchBoostTicks;        // ticks left of the skim boost
    public int punchTurns;             // turns this punch
    public int punchSupers;            // super leaps this punch
    public int punchSkims;             // skim bounce-hops this punch
    public int punchInstants;          // instant launches this punch
    public long punchLastJumpInput;    // game time of the last counted jump input
    public boolean punchStartedAirborne; // punch began mid-air
    public int punchBlockedTicks;      // consecutive ticks the punch has been pinned against a wall
    public int punchHopTicks;          // >0: the punch is hopping up a wall; 0 = not hopping
    public double punchHopVelY;        // ascent velocity the current hop arc started at

    public boolean blockActive;
    public long blockEnd;
    public long blockStart;
    public long blockParryEnd;
    public float blockAbsorbed;        // damage absorbed this block so far

    // Seismic slam — airborne launch
    public boolean slamLeaping;        // true while the launch is in progress
    public long slamLeapStart;         // game time slam was cast
    public int slamLeapTicks;

    // Seismic slam — momentum arc
    public Vec3 slamAimDir;            // camera look at cast (launch direction base)
    public Vec3 slamOrigin;            // position at cast
    public double slamVelX, slamVelY, slamVelZ; // current per-tick velocity (blocks/tick)
    public boolean slamAirborne;       // true from when the slam leaves the ground until it lands
    public double slamLastY;           // Y last tick
    public double slamApexY;           // highest point reached this slam
    public int slamPlannedTicks;       // planned flight duration in ticks, only logged
    public boolean slamGravitySuppressed;
    public double slamLandX, slamLandY, slamLandZ; // tentative crater center
    public boolean fallImmunity;       // no fall damage while set

    // Meteor strike
    public int meteorPhase;            // 0 = none
    public long meteorEnd;
    public double meteorX, meteorY, meteorZ;
    public MeteorTargetEntity meteorTarget;
    // In-target movement state: lock position, held inputs and mirrored camera yaw/pitch.
    public double meteorLockX, meteorLockY, meteorLockZ;
    public float meteorFwd, meteorRight, meteorUp;     // held movement inputs
    public float meteorCamYaw, meteorCamPitch;         // camera angles in degrees

    // ---------------- accessors ----------------
    public boolean isOnCooldown(SkillType s, long gameTime) {
        // The comparison is strict, so a skill becomes usable on the exact tick its stored end
        // time is reached.
        return cooldownEnd.getOrDefault(s, 0L) > gameTime;
    }

    public long getCooldownEnd(SkillType s) {
        return cooldownEnd.getOrDefault(s, 0L);
    }

    public void setCooldown(SkillType s, long until) {
        cooldownEnd.put(s, until);
    }

    /** Clears every in-progress ability timer/flag, keeping shield, combo, cooldowns and empowerment. */
    public void resetTransient() {
        charging = false;
        chargeTicks = 0;
        chargeMaxTicks = 0;
        punchActive = false;
        punchVictims.clear();
        punchTraveled = 0;
        punchLastX = punchLastZ = 0;
        punchObstacleValid = false;
        punchObstacleSeenAt = 0;
        punchObstacleTop = punchObstacleLateral = punchObstacleForward = 0;
        punchBaseSpeed = 0;
        punchBoostSpeed = 0;
        punchBoostTicks = 0;
        punchTurns = 0;
        punchSupers = 0;
        punchSkims = 0;
        punchInstants = 0;
        punchLastJumpInput = 0;
        punchStartedAirborne = false;
        punchBlockedTicks = 0;
        punchHopTicks = 0;
        punchHopVelY = 0;
        punchDirX = punchDirZ = 0;
        blockActive = false;
        blockStart = 0;
        blockParryEnd = 0;
        slamLeaping = false;
        slamAirborne = false;
        slamLastY = 0;
        slamApexY = 0;
        slamPlannedTicks = 0;
        slamGravitySuppressed = false;
        slamLeapTicks = 0;
        // These are null whenever no slam is in progress, so readers must check slamLeaping or
        // slamAirborne before using them.
        slamAimDir = null;
        slamOrigin = null;
        slamVelX = slamVelY = slamVelZ = 0;
        fallImmunity = false;
        meteorPhase = 0;
        meteorEnd = 0;
        // This only drops the reference. Nothing here removes the target entity from the world.
        meteorTarget = null;
        meteorFwd = meteorRight = meteorUp = 0;
        meteorCamYaw = meteorCamPitch = 0;
        punchFrac = 0;
    }

    /** Full per-player reset: clears every ability, shield, combo, empowerment, block absorption and cooldowns. */
    public void resetAll(Player player) {
        // Transient state is cleared first, then the persistent fields. Cannon ammo and regen time
        // are kept.
        resetTransient();
        shield = 0;
        combo = 0;
        lastSkillHit = 0;
        empowered = false;
        blockAbsorbed = 0;
        // An empty map means every skill reads as off cooldown through getOrDefault.
        cooldownEnd.clear();
    }

    // ---------------- serialization ----------------
    @Override
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        // Only the persistent fields are written. After a reload no ability is in progress, and
        // blockAbsorbed starts at 0.
        CompoundTag tag = new CompoundTag();
        tag.putFloat("shield", shield);
        tag.putInt("combo", combo);
        tag.putLong("lastSkillHit", lastSkillHit);
        tag.putInt("cannonAmmo", cannonAmmo);
        tag.putLong("cannonRegenEnd", cannonRegenEnd);
        tag.putBoolean("empowered", empowered);
        CompoundTag cds = new CompoundTag();
        for (SkillType t : SkillType.values()) {
            // Keys are SkillType ordinals as strings. Reordering or inserting enum constants moves
            // saved cooldowns onto different skills. Every skill is written, with 0 if it has no
            // entry.
            cds.putLong(Integer.toString(t.ordinal()), cooldownEnd.getOrDefault(t, 0L));
        }
        tag.put("cooldowns", cds);
        return tag;
    }

    @Override
    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        // Absent keys read as 0 or false, so a tag missing fields loads with no shield, no combo
        // and no ammo.
        shield = tag.getFloat("shield");
        combo = tag.getInt("combo");
        lastSkillHit = tag.getLong("lastSkillHit");
        cannonAmmo = tag.getInt("cannonAmmo");
        cannonRegenEnd = tag.getLong("cannonRegenEnd");
        empowered = tag.getBoolean("empowered");
        // If "cooldowns" is absent, an empty compound is returned and every skill loads as 0,
        // meaning ready.
        CompoundTag cds = tag.getCompound("cooldowns");
        for (SkillType t : SkillType.values()) {
            cooldownEnd.put(t, cds.getLong(Integer.toString(t.ordinal())));
        }
    }

    /** One punch victim: its push direction, damage fraction, empowerment and remaining ticks. */
    public static final class PunchVictim {
        public final UUID id;
        public final double dirX, dirZ;
        public final float frac;
        public final boolean empowered;
        public int ticks;
        /**
         * Everything except ticks is fixed when the victim is added. Ticks is the countdown that
         * changes afterwards.
         */
        public PunchVictim(UUID id, double dirX, double dirZ, float frac, boolean empowered, int ticks) {
            this.id = id; this.dirX = dirX; this.dirZ = dirZ; this.frac = frac;
            this.empowered = empowered; this.ticks = ticks;
        }
    }
}
