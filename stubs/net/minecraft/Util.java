// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the wall clock the game reads.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
