/*
 * Checks that, while the rocket punch is held, charging or active, the Ghostrunner per-player wall
 * state is overwritten each tick. Climb and wall-run cooldowns are set to 6, a longer wall-jump
 * cooldown is kept, climb edge ticks are cleared, the climb is marked consumed and the wall run is
 * stopped. Once the punch ends, the fields are left alone. A second test defines MovementCompat in
 * a class loader that refuses every com.melnolor.lmo class, then calls suppressWallMoves
 * reflectively to show it leaves the state untouched.
 */
package com.melnolor.doomfist.client;

import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;
import com.melnolor.lmo.GhostrunnerState;

import java.net.URL;
import java.net.URLClassLoader;

import net.minecraft.world.entity.player.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 20: while the punch is held, charging or active, Ghostrunner's wall moves are held off. */
class GhostrunnerCompatTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("ghostrunner");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void wallMovesAreSuppressedOnlyWhileThePunchIsHeldChargingOrActive() {
        GhostrunnerState.State state = GhostrunnerState.get(player());
        // These starting values show which fields the hold overwrites: 4 edge ticks, an active
        // wall run and a wall-jump cooldown of 9.
        state.climbEdgeTicks = 4;
        state.wallRun = true;
        state.wallJumpCd = 9;
        run("key key.doomfist.rocket_punch down", "tick");
        assertEquals(6, state.climbCd);
        assertEquals(6, state.wallRunCd);
        // 9 is above the 6 the hold sets, so this cooldown is not lowered.
        assertEquals(9, state.wallJumpCd, "a longer cooldown is kept");
        assertEquals(0, state.climbEdgeTicks);
        assertTrue(state.climbConsumed);
        assertFalse(state.wallRun);

        run("key key.doomfist.rocket_punch up", "tick");
        // Fields are reset after release so the next tick shows whether the active punch writes
        // them again.
        state.climbCd = 0;
        state.wallRun = true;
        run("tick");
        assertTrue(ClientGameState.STATE.punchActive());
        assertEquals(6, state.climbCd, "still held off while the released punch dashes");
        assertFalse(state.wallRun);

        // After twenty more ticks the punch has ended, so the reset values survive the next tick.
        run("tick 20");
        state.climbCd = 0;
        state.wallRun = true;
        run("tick");
        assertEquals(0, state.climbCd);
        assertTrue(state.wallRun);
    }

    @Test
    void withoutGhostrunnerTheCompatDoesNothing() throws Exception {
        URL classes = MovementCompat.class.getProtectionDomain().getCodeSource().getLocation();
        // The child loader sees the mod's classes location and uses the test loader as parent.
        try (URLClassLoader withoutGhostrunner = new URLClassLoader(new URL[] {classes}, getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Any Ghostrunner class is reported missing, as when that mod is absent.
                if (name.startsWith("com.melnolor.lmo.")) {
                    throw new ClassNotFoundException(name);
                }
                // MovementCompat is defined by this loader rather than the parent, so its own
                // class lookups pass through the refusing override.
                if (name.equals(MovementCompat.class.getName())) {
                    Class<?> loaded = findLoadedClass(name);
                    return loaded != null ? loaded : findClass(name);
                }
                return super.loadClass(name, resolve);
            }
        }) {
            GhostrunnerState.State state = GhostrunnerState.get(player());
            withoutGhostrunner.loadClass(MovementCompat.class.getName()).getMethod("suppressWallMoves", Player.class)
                    .invoke(null, player());
            // climbCd is still 0, and invoke threw nothing, so the call returned without touching
            // the state.
            assertEquals(0, state.climbCd);
        }
    }
}
