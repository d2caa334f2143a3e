// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the registry access a level and a buffer carry.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
