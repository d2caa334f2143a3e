// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): an NBT value.
package net.minecraft.nbt;

public interface Tag {
}
