// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a vanilla packet.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
