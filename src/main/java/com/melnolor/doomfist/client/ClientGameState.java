package com.melnolor.doomfist.client;

import com.melnolor.doomfist.network.ClientStatePayload;

import net.minecraft.Util;

/** Client-side mirror of the synced ability state, read by the HUD and effects. */
public class ClientGameState {
    /**
     * Starts as a placeholder state rather than null, so the HUD and input code can read it before
     * the first sync arrives.
     */
    public static ClientStatePayload STATE = empty();
    /** Wall-clock time (ms) when the ammo count last changed — drives the partial regen fill. */
    public static long ammoChangedMillis;

    private static ClientStatePayload empty() {
        return new ClientStatePayload(0f, 0, 1,
                0, 0, 0, 0, -1, -1, 0f, false, 0, false, 0, 0, 0, false, 0, 0);
    }

    public static void update(ClientStatePayload payload) {
        // The timer restarts only when the ammo count actually changes, so a repeated sync with
        // the same count doesn't reset the regen fill.
        if (payload.ammo() != STATE.ammo()) {
            ammoChangedMillis = Util.getMillis();
        }
        STATE = payload;
    }
}
