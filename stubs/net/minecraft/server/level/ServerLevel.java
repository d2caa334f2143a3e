// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the one level of the integrated server, and its tick.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** Particles sent to clients since the host last read them, counted per type. */
    public final Map<String, Integer> sentParticles = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity(UUID id) {
        for (Entity entity : entities) {
            if (!entity.isRemoved() && entity.getUUID().equals(id)) {
                return entity;
            }
        }
        return null;
    }

    /** Counts the particles; returns the number of players they went to. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        sentParticles.merge(type.getType().toString(), count, Integer::sum);
        return server.getPlayerList().getPlayers().size();
    }

    /** Game time +1, then each entity ticks in the order it joined; removed ones are dropped. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tickCount++;
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
