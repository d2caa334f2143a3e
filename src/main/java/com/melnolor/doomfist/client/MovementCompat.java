package com.melnolor.doomfist.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;

/**
 * Keeps Ghostrunner from starting its wall moves (climb, wall run, wall jump)
 * for a few ticks while Doomfist is punching.
 *
 * <p>Resolved reflectively. Every reflection access is isolated, so a missing or
 * renamed Ghostrunner class turns this into a no-op instead of a crash.
 */
public final class MovementCompat {

    /** How many ticks a single call suppresses wall moves. */
    private static final int LOCK_TICKS = 6;

    /**
     * Flipped to true on the first resolve() and never reset, so the class lookup runs at most
     * once; from then on getState being non-null is what keeps compat on.
     */
    private static boolean resolved;
    private static Method getState;   // GhostrunnerState.get(Player) — fallback path
    private static Method lockExternal; // GhostrunnerState.lockExternal(int) — external fast-path
    /**
     * Each field is looked up on its own and may be null when absent; a null field only skips that
     * one write.
     */
    private static Field climbCd, climbEdgeTicks, climbConsumed, wallRunCd, wallJumpCd, wallRun;

    private MovementCompat() {}

    /**
     * Suppress Ghostrunner wall moves for a few ticks. Prefers the external lock
     * ({@code lockExternal}) when present; otherwise falls back to writing the
     * cooldown fields of the player's state reflectively.
     */
    public static void suppressWallMoves(Player player) {
        if (!resolve()) return;
        try {
            if (lockExternal != null) {
                // Static call with no player argument; when it exists, none of the per-player
                // field writes below happen.
                lockExternal.invoke(null, LOCK_TICKS);
                return;
            }
            Object state = getState.invoke(null, player);
            if (state == null) return;
            bump(climbCd, state, LOCK_TICKS);
            bump(wallRunCd, state, LOCK_TICKS);
            bump(wallJumpCd, state, LOCK_TICKS);
            // Zeroing edge ticks and marking the climb consumed stops a climb already in progress,
            // not just new ones.
            if (climbEdgeTicks != null) climbEdgeTicks.setInt(state, 0);
            if (climbConsumed != null) climbConsumed.setBoolean(state, true);
            if (wallRun != null && wallRun.getBoolean(state)) wallRun.setBoolean(state, false);
        } catch (Throwable ignored) {
            // Ghostrunner internals changed — stop trying; Doomfist keeps working.
            resolved = true;
            // With getState null, resolve() returns false from now on, so every later call returns
            // at once.
            getState = null;
        }
    }

    /**
     * Only ever raises a cooldown, never shortens a longer one: 2 becomes 6, 10 stays 10.
     */
    private static void bump(Field field, Object state, int min) throws IllegalAccessException {
        if (field == null) return;
        if (field.getInt(state) < min) field.setInt(state, min);
    }

    private static boolean resolve() {
        if (resolved) return getState != null;
        // Set before the lookup so a failing lookup is not retried on every call.
        resolved = true;
        try {
            Class<?> owner = Class.forName("com.melnolor.lmo.GhostrunnerState");
            Class<?> stateCls = Class.forName("com.melnolor.lmo.GhostrunnerState$State");
            getState = owner.getMethod("get", Player.class);
            // Optional external fast-path: if lockExternal(int) exists, suppressWallMoves
            // uses it and skips the field writes.
            try {
                lockExternal = owner.getMethod("lockExternal", int.class);
            } catch (Throwable ignored) {
                lockExternal = null; // not available — use fallback
            }

            climbCd = field(stateCls, "climbCd");
            climbEdgeTicks = field(stateCls, "climbEdgeTicks");
            climbConsumed = field(stateCls, "climbConsumed");
            wallRunCd = field(stateCls, "wallRunCd");
            wallJumpCd = field(stateCls, "wallJumpCd");
            wallRun = field(stateCls, "wallRun");
        } catch (Throwable ignored) {
            // Only a missing class or get(Player) lands here; missing fields just stay null.
            getState = null; // not installed, or renamed — compat stays off
        }
        return getState != null;
    }

    private static Field field(Class<?> owner, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable ignored) {
            return null;
        }
    }
}
