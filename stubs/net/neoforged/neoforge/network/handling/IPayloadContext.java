// Stand-in for NeoForge 21.1 (see shared/HOST.md): what a payload handler is told: whose connection it came over.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

@FunctionalInterface
public interface IPayloadContext {
    Player player();
}
