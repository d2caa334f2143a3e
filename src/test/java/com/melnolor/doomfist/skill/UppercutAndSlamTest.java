/*
 * Tests the uppercut and seismic slam through TestGame taps, ticks and block edits, starting each
 * test in a fresh world. The uppercut damages a nearby zombie and gives it slow falling, then
 * lifts the player about 5 blocks and the zombie about 6. The slam leaps at a 25-degree pitch, and
 * its shockwave hits each zombie in range once for 6 damage, slows it and sets empowered. The
 * shockwave follows the ground down into a trench and up a one-block step, but a three-block wall
 * stops it. Another skill press during the leap cancels the slam, so no shockwave appears.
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
import com.melnolor.doomfist.entity.SeismicShockwaveEntity;
import com.melnolor.doomfist.registry.DoomfistEffects;

import java.util.List;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 7 and 8: the uppercut, and the seismic slam with its shockwave. */
class UppercutAndSlamTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("uppercut-slam");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void uppercutLiftsThePlayerAboutFiveBlocksAndMobsInReachAboutSix() {
        Zombie zombie = spawn(0.5, 64, 2);
        tap("key.doomfist.uppercut");
        // The 5 damage lands at once, before any tick is run.
        assertEquals(15F, zombie.getHealth());
        assertTrue(zombie.hasEffect(MobEffects.SLOW_FALLING));
        double playerTop = 0;
        double zombieTop = 0;
        // Peaks over 20 ticks: the player near y 69, which is 5 above the ground at 64, and the
        // zombie near y 70, which is 6 above.
        for (int i = 0; i < 20; i++) {
            run("tick");
            playerTop = Math.max(playerTop, player().getY());
            zombieTop = Math.max(zombieTop, zombie.getY());
        }
        assertEquals(69.0, playerTop, 0.2);
        assertEquals(70.0, zombieTop, 0.2);
        assertTrue(data().isOnCooldown(SkillType.UPPERCUT, player().level().getGameTime()));
    }

    @Test
    void slamLeapsAtTheClampedPitchAndItsShockwaveHitsEachMobOnceAndEmpowers() {
        List<Zombie> zombies = List.of(spawn(0.5, 64, 28), spawn(2.5, 64, 30), spawn(-1.5, 64, 30));
        tap("key.doomfist.seismic_slam");
        // sin 25° × 1.5 ≈ 0.634, where 1.5 is 30 m/s over 20 ticks. The stored vertical speed is
        // 0.08 below that.
        assertEquals(Math.sin(Math.toRadians(25)) * 1.5, data().slamVelY + 0.08, 1.0E-6, "25 degrees at 30 m/s");
        run("tick 30");
        for (Zombie zombie : zombies) {
            // 20 - 6 = 14 for each zombie, so none of them was hit twice.
            assertEquals(14F, zombie.getHealth(), "one hit of 6");
            assertTrue(zombie.hasEffect(DoomfistEffects.SEISMIC_SLOW));
        }
        assertTrue(data().empowered);
        assertFalse(data().slamLeaping);
    }

    @Test
    void shockwaveThatStepsDownIntoATrenchStillSeesFromTheSlamOrigin() {
        // Clearing y 63 for z 30 to 44 makes a one-block-deep trench along the path of the wave.
        for (int z = 30; z < 45; z++) {
            run("block 0 63 " + z + " air");
        }
        // The third zombie stands inside the trench, and the other two stand beside it.
        List<Zombie> zombies = List.of(spawn(2.5, 64, 33), spawn(-2.5, 64, 35.5), spawn(0.5, 63, 35));
        tap("key.doomfist.seismic_slam");
        run("tick 30");
        for (Zombie zombie : zombies) {
            assertEquals(14F, zombie.getHealth(), "hit once from the ground beside or inside the trench");
        }
    }

    @Test
    void anotherSkillPressMidLeapCancelsTheSlam() {
        tap("key.doomfist.seismic_slam");
        run("tick 3");
        tap("key.doomfist.power_block");
        assertFalse(data().slamLeaping);
        // Cancelling also turns gravity back on for the leaping player.
        assertFalse(player().isNoGravity());
        run("tick 40");
        // Forty ticks after the cancel, no shockwave entity exists.
        assertEquals(0, player().level().getAllEntities().stream().filter(SeismicShockwaveEntity.class::isInstance).count());
    }

    @Test
    void shockwaveClimbsAOneBlockStepButStopsAtATallerWall() {
        // A one-block stone step covers z 26 to 39, and the zombie stands on top of it.
        for (int z = 26; z < 40; z++) {
            run("block 0 64 " + z + " stone");
        }
        Zombie onStep = spawn(0.5, 65, 30);
        tap("key.doomfist.seismic_slam");
        run("tick 30");
        assertEquals(14F, onStep.getHealth());

        TestGame.newWorld();
        // A three-block wall at z 26 stands between the slam and the zombie at z 28.
        run("block 0 64 26 stone", "block 0 65 26 stone", "block 0 66 26 stone");
        Zombie behindWall = spawn(0.5, 64, 28);
        tap("key.doomfist.seismic_slam");
        run("tick 30");
        assertEquals(20F, behindWall.getHealth());
    }
}
