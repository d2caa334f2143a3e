// Stand-in for NeoForge 21.1 (see shared/HOST.md): a data attachment type with its default and flags.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
    private final Supplier<T> defaultValueSupplier;
    private final boolean serializable;
    private final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValueSupplier = builder.defaultValueSupplier;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
    }

    /** Saved with its holder through the value's own NBT methods. */
    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Supplier<T> defaultValueSupplier) {
        // Builders come only from this factory, so every type here is serializable, while NeoForge
        // also offers AttachmentType.builder for attachments that are not saved.
        return new Builder<>(defaultValueSupplier, true);
    }

    T createDefault() {
        return defaultValueSupplier.get();
    }

    public boolean isSerializable() {
        return serializable;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    public static class Builder<T> {
        private final Supplier<T> defaultValueSupplier;
        private final boolean serializable;
        private boolean copyOnDeath;

        private Builder(Supplier<T> defaultValueSupplier, boolean serializable) {
            this.defaultValueSupplier = defaultValueSupplier;
            this.serializable = serializable;
        }

        public Builder<T> copyOnDeath() {
            if (!serializable) {
                throw new IllegalStateException("copyOnDeath needs a serializable attachment");
            }
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
