// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the damage sources of a level.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * Fixed tag sets holding only the tags the mod checks; the game loads tag membership from data
     * packs, with more tags.
     */
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    private static final DamageType FALL = new DamageType("fall", Set.of(DamageTypeTags.IS_FALL));
    private static final DamageType THROWN = new DamageType("thrown", Set.of(DamageTypeTags.IS_PROJECTILE));
    private static final DamageType ON_FIRE = new DamageType("onFire", Set.of());
    private static final DamageType GENERIC_KILL = new DamageType("genericKill", Set.of());

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player, player);
    }

    public DamageSource fall() {
        return new DamageSource(FALL, null, null);
    }

    /** A projectile (the direct entity) thrown or shot by its owner (the causing entity). */
    public DamageSource thrown(Entity projectile, Entity owner) {
        return new DamageSource(THROWN, projectile, owner);
    }

    public DamageSource onFire() {
        return new DamageSource(ON_FIRE, null, null);
    }

    public DamageSource genericKill() {
        return new DamageSource(GENERIC_KILL, null, null);
    }
}
