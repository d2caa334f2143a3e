// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): writes a value to a buffer, value first.
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
