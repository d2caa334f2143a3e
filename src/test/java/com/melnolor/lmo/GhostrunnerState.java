package com.melnolor.lmo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/**
 * The test's own small version of the Ghostrunner mod's per-player state, with the members that
 * MovementCompat looks up by name: get(Player) and the wall-move fields of State. It has no
 * lockExternal(int), so the compat writes the fields.
 */
public final class GhostrunnerState {
    private static final Map<Player, State> STATES = new HashMap<>();

    private GhostrunnerState() {
    }

    public static State get(Player player) {
        return STATES.computeIfAbsent(player, p -> new State());
    }

    public static final class State {
        public int climbCd;
        public int climbEdgeTicks;
        public boolean climbConsumed;
        public int wallRunCd;
        public int wallJumpCd;
        public boolean wallRun;
    }
}
