// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER,
    HOSTILE,
    PLAYERS,
    AMBIENT
}
