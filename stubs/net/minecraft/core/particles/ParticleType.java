// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a particle type, known by its vanilla name.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final String name;

    protected ParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
