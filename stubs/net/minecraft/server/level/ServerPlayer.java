// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the server's player, which the stand-in's client shares.
package net.minecraft.server.level;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final String name;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid);
        this.server = server;
        this.name = name;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    /**
     * Only the mode changes; Minecraft's also updates abilities and tells the client.
     */
    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    /** Each flagged value is an offset added to the current one, as /tp ~ does; the others are set. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        // The level argument is ignored here; Minecraft's teleportTo moves the player into that
        // level when it differs.
        setPos(relative.contains(RelativeMovement.X) ? getX() + x : x,
                relative.contains(RelativeMovement.Y) ? getY() + y : y,
                relative.contains(RelativeMovement.Z) ? getZ() + z : z);
        setYRot(relative.contains(RelativeMovement.Y_ROT) ? getYRot() + yRot : yRot);
        setXRot(relative.contains(RelativeMovement.X_ROT) ? getXRot() + xRot : xRot);
        return true;
    }
}
