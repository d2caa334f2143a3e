// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): a player, with its tick events, inventory and cooldowns.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
    }

    public abstract boolean isCreative();

    /** PlayerTickEvent.Pre and .Post around the living tick; item cooldowns count down with it. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        cooldowns.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Posts AttackEntityEvent and, unless it is canceled, hurts the target for 1 as a player attack. */
    public void attack(Entity target) {
        if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled()) {
            return;
        }
        if (target instanceof LivingEntity living) {
            living.hurt(damageSources().playerAttack(this), 1.0F);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelected();
    }

    @Override
    protected double getAttributeBaseValue(Holder<Attribute> attribute) {
        return attribute.equals(Attributes.MOVEMENT_SPEED) ? 0.1 : super.getAttributeBaseValue(attribute);
    }
}
