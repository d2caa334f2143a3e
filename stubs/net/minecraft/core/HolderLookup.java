// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the lookup that NBT (de)serialization is handed.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
