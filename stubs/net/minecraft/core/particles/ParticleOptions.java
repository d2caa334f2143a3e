// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the options of a particle sent or added.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
