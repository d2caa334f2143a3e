/*
 * Writes a common config file with edited values before the game boots, then checks in fresh
 * worlds that each edited value changes behaviour. With the edits, a survival uppercut has no
 * cooldown, a jump during a rocket punch is a plain cancel with no super, and the punch and slam
 * print debug motion lines to standard error. The file is written in @BeforeAll so that it exists
 * before boot reads it, and each test then starts from a new world.
 */
package com.melnolor.doomfist;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.skill.SkillType;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 21 and 22: values edited in the config file take effect, the debug logs among them. */
class ConfigTest {
    @BeforeAll
    static void bootWithEditedConfig() throws Exception {
        // The path lies under the "config" game directory that boot("config") uses, so the loader
        // reads this file instead of making one with defaults.
        Path config = Path.of("target", "test-games", "config", "config", "lunalaces_doomfist-common.toml");
        Files.createDirectories(config.getParent());
        // Only these keys are set; every other value keeps its default, so the tests see defaults
        // except where these keys apply.
        Files.writeString(config, """
                [general]
                survivalNoCooldown = true
                [rocketPunch]
                superEnabled = false
                debugMotion = true
                [seismicSlam]
                debugMotion = true
                """);
        // Boot must come after the write, since loading happens once per JVM and the config is
        // read then.
        TestGame.boot("config");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void survivalNoCooldownLetsASurvivalPlayerUppercutAgainAtOnce() {
        tap("key.doomfist.uppercut");
        // With survivalNoCooldown on, the uppercut records a cooldown end of zero, so the second
        // press two ticks later fires again.
        assertEquals(0L, data().getCooldownEnd(SkillType.UPPERCUT));
        run("tick 2");
        double y = player().getY();
        tap("key.doomfist.uppercut");
        run("tick");
        assertTrue(player().getY() > y + 1.0, "launched again");
    }

    @Test
    void withSuperPunchOffAJumpIsAPlainCancel() {
        tap("key.doomfist.rocket_punch");
        run("tick");
        tap("key.jump");
        assertFalse(data().punchActive);
        assertEquals(0, data().punchSupers);
        // 35.7 / 20 is 1.785 per tick; dividing the measured z speed by 0.91 takes back the one
        // tick of air drag the message names.
        assertEquals(35.7 / 20.0, player().getDeltaMovement().z / 0.91, 1.0E-6, "jumpCancelSpeed, less a tick of air drag");
        assertTrue(data().fallImmunity);
    }

    @Test
    void debugMotionLogsPerTickLinesOfPunchAndSlam() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard error goes to an autoflushing buffer and is restored in finally, so a failing
        // step cannot leave later output trapped in it.
        System.setErr(new PrintStream(log, true));
        try {
            tap("key.doomfist.rocket_punch");
            run("tick 3");
            tap("key.doomfist.seismic_slam");
            run("tick 3");
        } finally {
            System.setErr(err);
        }
        // The whole log is the failure message, so a mismatch shows what was actually printed.
        assertTrue(log.toString().contains("[PunchMotion] target=2.200/tick"), log.toString());
        assertTrue(log.toString().contains("[SlamStart]"));
        assertTrue(log.toString().contains("[SlamTick] t=2"));
    }
}
