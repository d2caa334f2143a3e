/*
 * Checks the mod's network payloads: which ids are registered for each direction, and whether
 * every payload type survives an encode and decode through the codec stored in its own
 * registration. The second test re-registers as a dedicated server, then makes a state change and
 * checks that ClientGameState.STATE keeps the same object. Both tests read and write the static
 * PayloadRegistrar maps, so the second test copies them first and puts them back in a finally
 * block. It also resets FMLEnvironment.dist to CLIENT there, so later tests do not see the server
 * setting.
 */
package com.melnolor.doomfist.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.client.ClientGameState;
import com.melnolor.doomfist.combat.StateSync;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 2: the four payloads, registered per direction, each round-tripping through its codec. */
class NetworkTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("network");
    }

    @Test
    void everyPayloadRoundTripsThroughItsRegisteredCodec() {
        // Key sets are compared, so order does not matter, but an extra or missing id in either
        // direction fails.
        assertEquals(Set.of(DoomfistMod.id("skill_input"), DoomfistMod.id("shoot"), DoomfistMod.id("meteor_move")),
                PayloadRegistrar.TO_SERVER.keySet());
        assertEquals(Set.of(DoomfistMod.id("client_state")), PayloadRegistrar.TO_CLIENT.keySet());

        roundTrip(PayloadRegistrar.TO_SERVER, new SkillInputPayload(4, SkillInputPayload.ACTION_JUMP));
        // An index above 255 and a negative action: a codec that narrowed either int would not
        // give back an equal payload.
        roundTrip(PayloadRegistrar.TO_SERVER, new SkillInputPayload(300, -1));
        // The shoot payload is a shared instance, and the check passes only if decode yields a
        // value equal to it.
        roundTrip(PayloadRegistrar.TO_SERVER, ShootPayload.INSTANCE);
        // -135.5 and 42.25 are exact binary fractions, so the floats can be compared for exact
        // equality after the round trip.
        roundTrip(PayloadRegistrar.TO_SERVER, new MeteorMovePayload((byte) 0x3F, -135.5F, 42.25F));
        roundTrip(PayloadRegistrar.TO_CLIENT, new ClientStatePayload(12.5F, 3, 3, 100L, 200L, 300L, 400L, 450L, 420L,
                7.5F, true, 90L, true, 2, 1200L, 1, true, 14, 20));
    }

    /**
     * A dedicated server knows the client-bound type, so it can send the state, but has no
     * handler that touches ClientGameState.
     */
    @Test
    void clientBoundHandlerIsRegisteredOnlyOnTheClient() {
        // Copies are taken before the maps are cleared, because clear() on the live maps would
        // otherwise lose the boot-time registrations.
        Map<ResourceLocation, PayloadRegistrar.Registration<?>> toServer = new LinkedHashMap<>(PayloadRegistrar.TO_SERVER);
        Map<ResourceLocation, PayloadRegistrar.Registration<?>> toClient = new LinkedHashMap<>(PayloadRegistrar.TO_CLIENT);
        TestGame.newWorld();
        PayloadRegistrar.TO_SERVER.clear();
        PayloadRegistrar.TO_CLIENT.clear();
        // The distribution must be changed before register runs, so that registration takes the
        // dedicated-server path.
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        try {
            DoomfistNetwork.register(new RegisterPayloadHandlersEvent());
            assertEquals(3, PayloadRegistrar.TO_SERVER.size());
            // The list copy checks that client_state is the only client-bound entry, not just that
            // it is present.
            assertEquals(List.of(DoomfistMod.id("client_state")), List.copyOf(PayloadRegistrar.TO_CLIENT.keySet()));
            ClientStatePayload shown = ClientGameState.STATE;
            // Changing the ammo gives syncIfNeeded something to send. assertSame then shows that
            // no handler replaced the client's state object.
            TestGame.data().cannonAmmo = 1;
            StateSync.syncIfNeeded(TestGame.player());
            assertSame(shown, ClientGameState.STATE);
        } finally {
            FMLEnvironment.dist = Dist.CLIENT;
            PayloadRegistrar.TO_SERVER.clear();
            PayloadRegistrar.TO_SERVER.putAll(toServer);
            PayloadRegistrar.TO_CLIENT.clear();
            PayloadRegistrar.TO_CLIENT.putAll(toClient);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void roundTrip(Map<ResourceLocation, PayloadRegistrar.Registration<?>> direction,
                                                                  T payload) {
        // The registration is looked up by the payload's own type id. If that id is missing in the
        // given direction, get returns null and the call fails here.
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec =
                ((PayloadRegistrar.Registration<T>) direction.get(payload.type().id())).codec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        codec.encode(buffer, payload);
        assertEquals(payload, codec.decode(buffer));
        // Leftover bytes would mean encode wrote more than decode reads.
        assertFalse(buffer.isReadable(), "every byte written is read back");
    }
}
