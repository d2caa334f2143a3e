// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): logins, logouts with their saved data, and respawns.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /** What a logged-out player's file would hold: serializable attachments and inventory. */
    private final Map<UUID, CompoundTag> savedAttachments = new HashMap<>();
    private final Map<UUID, Inventory> savedInventories = new HashMap<>();
    /** Told of each respawned player with the one it replaces; the client follows its own player. */
    public BiConsumer<ServerPlayer, ServerPlayer> onRespawn = (dead, fresh) -> {
    };

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /** Loads the player's saved data, places it at the spawn point and posts PlayerLoggedInEvent. */
    public void placeNewPlayer(ServerPlayer player) {
        CompoundTag attachments = savedAttachments.remove(player.getUUID());
        if (attachments != null) {
            player.deserializeAttachments(RegistryAccess.EMPTY, attachments);
        }
        Inventory inventory = savedInventories.remove(player.getUUID());
        if (inventory != null) {
            player.getInventory().replaceWith(inventory);
        }
        spawn(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Posts PlayerLoggedOutEvent, keeps the player's data for its next login and removes it. */
    public void remove(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savedAttachments.put(player.getUUID(), player.serializeAttachments(RegistryAccess.EMPTY));
        savedInventories.put(player.getUUID(), player.getInventory());
        players.remove(player);
        player.discard();
    }

    /** A new player with the same id; attachments marked copyOnDeath pass over through their NBT. */
    public ServerPlayer respawn(ServerPlayer dead) {
        players.remove(dead);
        ServerPlayer fresh = new ServerPlayer(server, server.overworld(), dead.getUUID(), dead.getScoreboardName());
        fresh.deserializeAttachments(RegistryAccess.EMPTY, dead.serializeAttachments(RegistryAccess.EMPTY, true));
        fresh.setGameMode(dead.gameMode.getGameModeForPlayer());
        spawn(fresh);
        onRespawn.accept(dead, fresh);
        return fresh;
    }

    public void respawnDeadPlayers() {
        for (ServerPlayer player : List.copyOf(players)) {
            if (!player.isAlive()) {
                respawn(player);
            }
        }
    }

    private void spawn(ServerPlayer player) {
        ServerLevel level = server.overworld();
        player.setPos(0.5, ServerLevel.GROUND_Y, 0.5);
        level.addFreshEntity(player);
        players.add(player);
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
