// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): what hurt an entity, and through what.
package net.minecraft.world.damagesource;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(DamageType type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /**
     * Reads the record's fixed tag set, whereas the game checks registry tags loaded from data
     * packs.
     */
    public boolean is(TagKey<DamageType> tag) {
        return type.tags().contains(tag);
    }

    public Entity getEntity() {
        return causingEntity;
    }

    public Entity getDirectEntity() {
        return directEntity;
    }

    public String getMsgId() {
        return type.msgId();
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
