// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the game modes.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    ADVENTURE,
    SPECTATOR;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
