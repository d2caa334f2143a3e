// Stand-in for NeoForge 21.1 (see shared/HOST.md): a holder bound to its value when RegisterEvent runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Gets its value only from the bind call made by DeferredRegister, instead of looking its key up
 * in the registry as NeoForge's holder does.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey,
                                                                ResourceLocation valueName) {
        return new DeferredHolder<>(new ResourceKey<>(registryKey.location(), valueName));
    }

    void bind(R value) {
        this.value = value;
    }

    /** Throws until the registry event has bound the value, as NeoForge does. */
    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return (T) value;
    }

    @Override
    public R value() {
        return get();
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public String getRegisteredName() {
        return getId().toString();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
