// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a damage type and the tags it is in.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String msgId, Set<TagKey<DamageType>> tags) {
}
