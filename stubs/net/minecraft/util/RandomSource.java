// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a level's random source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    double nextDouble();

    static RandomSource create() {
        return new Random()::nextDouble;
    }
}
