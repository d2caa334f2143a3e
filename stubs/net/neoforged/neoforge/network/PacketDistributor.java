// Stand-in for NeoForge 21.1 (see shared/HOST.md): the loopback network of the integrated game.
package net.neoforged.neoforge.network;

import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Hands each payload, through its codec, to the server handler, as sent by the client's player. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(PayloadRegistrar.TO_SERVER, Minecraft.getInstance().player, payload);
        for (CustomPacketPayload more : payloads) {
            deliver(PayloadRegistrar.TO_SERVER, Minecraft.getInstance().player, more);
        }
    }

    /** The same toward the client handler, when the player is the client's player and one is registered. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        sendToClient(player, payload);
        for (CustomPacketPayload more : payloads) {
            sendToClient(player, more);
        }
    }

    private static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        ResourceLocation id = payload.type().id();
        if (!PayloadRegistrar.TO_CLIENT.containsKey(id) && !PayloadRegistrar.TO_SERVER.containsKey(id)) {
            throw new IllegalStateException("Unknown payload " + id);
        }
        // A payload for any other player is dropped here, while NeoForge sends it over that
        // player's own connection.
        if (player == Minecraft.getInstance().player && PayloadRegistrar.TO_CLIENT.containsKey(id)) {
            deliver(PayloadRegistrar.TO_CLIENT, player, payload);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Registration<?>> direction,
                                                                Player player, CustomPacketPayload payload) {
        Registration<T> registration = (Registration<T>) direction.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Unknown payload " + payload.type().id() + " in this direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        registration.codec().encode(buffer, (T) payload);
        T decoded = registration.codec().decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        // The handler runs at once, inside the send call, while NeoForge runs it only when the
        // packet arrives on the other side.
        registration.handler().handle(decoded, () -> player);
    }
}
