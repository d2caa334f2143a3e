// Stand-in for NeoForge 21.1 (see shared/HOST.md): posted when a player attacks; canceling stops the attack.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public class AttackEntityEvent extends PlayerEvent implements ICancellableEvent {
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
