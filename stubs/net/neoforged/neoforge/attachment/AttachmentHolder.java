// Stand-in for NeoForge 21.1 (see shared/HOST.md): attachments of an entity, made on first use, saved as NBT.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Each attachment is made on its first getData. Saving and loading skip types not marked
 * serializable. In this stub each such value must itself implement INBTSerializable, whereas
 * NeoForge goes through the type's serializer.
 */
public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
    }

    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        return serializeAttachments(provider, false);
    }

    /** Every serializable attachment under its registered id; with onDeath, only those copied on death. */
    @SuppressWarnings("unchecked")
    public CompoundTag serializeAttachments(HolderLookup.Provider provider, boolean onDeath) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            if (type.isSerializable() && (!onDeath || type.copyOnDeath())) {
                ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type);
                tag.put(id.toString(), ((INBTSerializable<Tag>) value).serializeNBT(provider));
            }
        });
        return tag;
    }

    @SuppressWarnings("unchecked")
    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.isSerializable()) {
                ((INBTSerializable<Tag>) getData(type)).deserializeNBT(provider, tag.get(key));
            }
        }
    }
}
