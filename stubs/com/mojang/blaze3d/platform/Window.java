// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the game window, holding the raw keyboard state.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    private static long nextHandle = 1L;

    private final long handle = nextHandle++;
    final Set<Integer> keysDown = new HashSet<>();

    public long getWindow() {
        return handle;
    }

    /** What the keyboard reports: the key is held or not. */
    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }
}
