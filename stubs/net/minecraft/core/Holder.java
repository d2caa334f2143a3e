// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a reference to a registry value.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Holder<T> {
    T value();

    String getRegisteredName();

    /** A holder of a vanilla value known by its id, outside any registry of this stand-in. */
    record Reference<T>(ResourceLocation id, T value) implements Holder<T> {
        public static <T> Reference<T> createStandAlone(ResourceLocation id, T value) {
            return new Reference<>(id, value);
        }

        @Override
        public String getRegisteredName() {
            return id.toString();
        }
    }
}
