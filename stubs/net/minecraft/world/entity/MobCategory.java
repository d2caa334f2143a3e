// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): an entity type's spawn category.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
