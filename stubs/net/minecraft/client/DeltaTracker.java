// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): how far a frame is between two ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    /** Frames drawn by the stand-in fall on whole ticks. */
    DeltaTracker ONE = runsNormally -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
