/*
 * Tests the rocket punch through TestGame key input and ticks, starting each test in a fresh
 * world. Holding the key charges the punch, and releasing it or passing the hold limit starts the
 * dash. A hit deals damage and knockback that scale with the charge, slows the target, and pushes
 * nearby mobs with 60% of the knockback but no damage. A wall hit adds damage only when it is
 * head-on. The punch grants immunity to the next fall only. Jump presses during the dash can
 * launch the player off a low ledge, turn the dash toward where the player is looking, or end it
 * with a super leap. An airborne dash hops over a tall block column by itself, and that hop must
 * not carry into the next punch.
 */
package com.melnolor.doomfist.skill;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.spawn;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 5 and 6: the rocket punch, its wall slam and its jump specials. */
class RocketPunchTest {
    private static final String PUNCH = "key.doomfist.rocket_punch";

    @BeforeAll
    static void boot() {
        TestGame.boot("punch");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void halfChargedPunchDashesIntoTheNearestZombieWithKnockbackStunAndSplash() {
        // The beside zombie is 1.2 blocks off in x and 0.8 further in z, close enough for the
        // splash.
        Zombie target = spawn(0.5, 64, 9.5);
        Zombie beside = spawn(1.7, 64, 10.3);
        // 10 ticks of hold is half of the 20-tick full charge.
        run("key " + PUNCH + " down", "tick 10", "key " + PUNCH + " up");
        long released = player().level().getGameTime();
        run("tick 3");
        assertEquals(14.5F, target.getHealth(), "3 + (8 - 3) x 10/20");
        // 15 + 20 × 0.5 = 25 m/s, or 1.25 blocks a tick, reduced by one tick of 0.91 drag.
        assertEquals(1.25 * 0.91, target.getDeltaMovement().z, 0.01, "(15 + 20 x 0.5) m/s, then a tick of air drag");
        assertTrue(target.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(20F, beside.getHealth(), "splash pushes without damage");
        assertEquals(1.25 * 0.6 * 0.91, beside.getDeltaMovement().z, 0.01, "60% of the knockback");
        assertFalse(data().punchActive);
        // The cooldown is 80 ticks counted from the tick of release.
        assertEquals(released + 80, data().getCooldownEnd(SkillType.ROCKET_PUNCH), "sent on the next client tick");
        assertTrue(data().fallImmunity);
    }

    @Test
    void onlyAHeadOnWallSlamHurts() {
        Zombie headOn = spawn(0.5, 64, 5.5);
        run("block 0 64 8 stone", "block 0 65 8 stone");
        tap(PUNCH);
        run("tick 6");
        // 3.25 matches the charge formula above with 1 of 20 charge ticks, and the wall adds 3
        // more.
        assertEquals(20F - 3.25F - 3F, headOn.getHealth(), 0.01F, "punch, then wall damage");

        TestGame.newWorld();
        // The wall runs along z 3 for x 0 to 11, so its normal points along z. The look of -70
        // makes the dash meet it at 70 degrees.
        Zombie glancing = spawn(4.26, 64, 1.87);
        for (int x = 0; x < 12; x++) {
            run("block " + x + " 64 3 stone", "block " + x + " 65 3 stone");
        }
        run("look -70 0");
        tap(PUNCH);
        run("tick 6");
        assertEquals(20F - 3.25F, glancing.getHealth(), 0.01F, "70 degrees off the wall's normal is a glance");
    }

    @Test
    void holdingPastFullChargeAndTheHoldLimitReleasesOnItsOwn() {
        // After 51 ticks of hold the punch is still charging, and the next tick releases it with
        // the key still down.
        run("key " + PUNCH + " down", "tick 51");
        assertTrue(data().charging);
        run("tick");
        assertFalse(data().charging);
        assertTrue(data().punchActive);
        run("key " + PUNCH + " up");
    }

    @Test
    void fallImmunityIsConsumedByTheFirstFallOnly() {
        tap(PUNCH);
        run("tick 20");
        player().teleportTo(0.5, 70, 0.5);
        // The fall of 6 blocks from y 70 causes no damage and clears fallImmunity.
        run("tick 30");
        assertEquals(20F, player().getHealth());
        assertFalse(data().fallImmunity);
        player().teleportTo(0.5, 70, 0.5);
        run("tick 30");
        // The same 6-block fall now costs 6 - 3 = 3 health.
        assertEquals(17F, player().getHealth(), "6 blocks of fall");
    }

    @Test
    void jumpAtALowLedgeLaunchesAndAnAirborneDashSkimsOverIt() {
        // A single block at z 4 forms the low ledge ahead of the dash.
        run("block 0 64 4 stone");
        tap(PUNCH);
        run("tick");
        tap("key.jump");
        run("tick 12");
        assertTrue(player().getY() > 71, "launched toward 8 blocks up");

        TestGame.newWorld();
        run("block 0 64 5 stone", "block 0 65 5 stone", "block 0 66 5 stone");
        // Starting 1.7 blocks up and not on the ground makes this an airborne dash toward the
        // three-block tower at z 5.
        player().teleportTo(0.5, 65.7, 0.5);
        player().setOnGround(false);
        tap(PUNCH);
        run("tick 2");
        assertEquals(1, data().punchSkims, "skimmed on its own near the ledge");
        run("tick 8");
        assertTrue(player().getY() > 67 && player().getZ() > 5, "hopped over it");
    }

    @Test
    void aSkimHopCutShortByTheDashsEndDoesNotCarryIntoTheNextPunch() {
        // Looking 180 faces -z, toward the three-block tower at z -5.
        run("look 180 0", "block 0 64 -5 stone", "block 0 65 -5 stone", "block 0 66 -5 stone");
        // The uppercut puts the player in the air, so the punch that follows is an airborne dash.
        run("key key.doomfist.uppercut down", "tick", "key key.doomfist.uppercut up");
        tap(PUNCH);
        // 100 ticks outlast the 80-tick cooldown, so the second tap can punch again.
        run("tick 100");
        assertEquals(1, data().punchSkims, "the airborne dash hopped the tower");
        tap(PUNCH);
        run("tick 3");
        assertTrue(data().punchActive);
        assertEquals(64.0, player().getY(), 1.0E-6, "a level dash on flat ground");
    }

    @Test
    void jumpTurnsTheDashTowardTheViewOrElseLeapsOn() {
        tap(PUNCH);
        // A yaw of 90 faces -x, which the turn copies as punchDirX -1.
        run("tick", "look 90 0");
        tap("key.jump");
        assertEquals(1, data().punchTurns);
        assertEquals(-1.0, data().punchDirX, 1.0E-6);
        assertTrue(data().punchActive, "a turn keeps the dash going");

        TestGame.newWorld();
        tap(PUNCH);
        run("tick");
        // Jumping without a view change gives the super leap, which ends the dash.
        tap("key.jump");
        assertEquals(1, data().punchSupers);
        assertFalse(data().punchActive);
        assertTrue(player().getDeltaMovement().y > 0 && player().getDeltaMovement().z > 1.0, "super leap");
    }
}
