// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a registry of id -> value, in registration order.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Set<ResourceLocation> keySet();

    /** Adds an entry; a second entry under the same id is refused, as a frozen game registry would. */
    T register(ResourceLocation id, T value);

    static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        Map<ResourceLocation, T> byId = new LinkedHashMap<>();
        Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();
        return new Registry<>() {
            public ResourceKey<? extends Registry<T>> key() {
                return key;
            }

            public T get(ResourceLocation id) {
                return byId.get(id);
            }

            public ResourceLocation getKey(T value) {
                return byValue.get(value);
            }

            public Set<ResourceLocation> keySet() {
                return byId.keySet();
            }

            public T register(ResourceLocation id, T value) {
                if (byId.containsKey(id)) {
                    throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
                }
                byId.put(id, value);
                byValue.put(value, id);
                return value;
            }
        };
    }
}
