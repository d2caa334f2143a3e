// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the integrated server, holding the level and the player list.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel level = new ServerLevel(this);
    private final PlayerList playerList = new PlayerList(this);

    public ServerLevel overworld() {
        return level;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    /** One server tick: the level ticks, then dead players respawn. */
    public void tickServer() {
        level.tick();
        playerList.respawnDeadPlayers();
    }
}
