/*
 * Carries a snapshot of one player's skill state (shield, combo, cooldown ends, block, charge,
 * ammo and meteor values) from the server to the client in a single custom payload. A hand-written
 * codec writes the nineteen record components as fixed-width values and reads them back in the
 * same sequence. DoomfistNetwork registers it as client-bound and, on the physical client, passes
 * each decoded payload to ClientGameState.update.
 */
package com.melnolor.doomfist.network;

import com.melnolor.doomfist.DoomfistMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ClientStatePayload(
        float shield,
        int combo,
        int comboTier,
        long rocketCooldownEnd,
        long uppercutCooldownEnd,
        long slamCooldownEnd,
        long blockCooldownEnd,
        long blockEnd,
        long blockParryEnd,
        float blockAbsorbed,
        boolean charging,
        long chargeStart,
        boolean empowered,
        int ammo,
        long meteorCooldownEnd,
        int meteorPhase,
        boolean punchActive,
        int chargeTicks,
        int chargeMax
) implements CustomPacketPayload {

    /**
     * DoomfistNetwork registers the "client_state" id on both sides and gives its handler only on
     * the physical client.
     */
    public static final Type<ClientStatePayload> TYPE = new Type<>(DoomfistMod.id("client_state"));
    /**
     * Every field is fixed width rather than a varint, so each packet body is 99 bytes: 2 floats
     * (8), 6 ints (24), 8 longs (64) and 3 booleans (3).
     */
    public static final StreamCodec<ByteBuf, ClientStatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ClientStatePayload decode(ByteBuf buf) {
            // The arguments are read in the exact order encode writes them, which is also the
            // record's component order; adding, removing or reordering a component means changing
            // both methods together, or every later value is decoded from the wrong bytes.
            return new ClientStatePayload(
                    buf.readFloat(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readLong(),
                    buf.readFloat(),
                    buf.readBoolean(),
                    buf.readLong(),
                    buf.readBoolean(),
                    buf.readInt(),
                    buf.readLong(),
                    buf.readInt(),
                    buf.readBoolean(),
                    buf.readInt(),
                    buf.readInt()
            );
        }

        @Override
        public void encode(ByteBuf buf, ClientStatePayload payload) {
            // The write order here must stay in step with decode above: a float, two ints, six
            // longs, a float, a boolean, a long, a boolean, an int, a long, an int, a boolean and
            // two ints.
            buf.writeFloat(payload.shield);
            buf.writeInt(payload.combo);
            buf.writeInt(payload.comboTier);
            buf.writeLong(payload.rocketCooldownEnd);
            buf.writeLong(payload.uppercutCooldownEnd);
            buf.writeLong(payload.slamCooldownEnd);
            buf.writeLong(payload.blockCooldownEnd);
            buf.writeLong(payload.blockEnd);
            buf.writeLong(payload.blockParryEnd);
            buf.writeFloat(payload.blockAbsorbed);
            buf.writeBoolean(payload.charging);
            buf.writeLong(payload.chargeStart);
            buf.writeBoolean(payload.empowered);
            buf.writeInt(payload.ammo);
            buf.writeLong(payload.meteorCooldownEnd);
            buf.writeInt(payload.meteorPhase);
            buf.writeBoolean(payload.punchActive);
            buf.writeInt(payload.chargeTicks);
            buf.writeInt(payload.chargeMax);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
