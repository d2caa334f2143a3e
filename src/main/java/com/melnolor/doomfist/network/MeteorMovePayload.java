/*
 * Defines the steering-input packet: one byte of movement-key flags followed by two floats for
 * view angles, nine bytes in total on the wire. The codec pairs the private encode and decode
 * methods, which must agree on field order.
 */
package com.melnolor.doomfist.network;

import com.melnolor.doomfist.DoomfistMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client -> server meteor steering input: a bitmask of held movement keys
 * (the {@code BIT_*} flags) plus the camera's yaw and pitch.
 */
public record MeteorMovePayload(byte bits, float yaw, float pitch) implements CustomPacketPayload {

    /**
     * Each flag is a separate bit, so held keys combine by OR; forward plus left gives 1 | 4 = 5,
     * and all six flags fit in one byte.
     */
    public static final int BIT_FORWARD = 1;
    public static final int BIT_BACK = 1 << 1;
    public static final int BIT_LEFT = 1 << 2;
    public static final int BIT_RIGHT = 1 << 3;
    public static final int BIT_UP = 1 << 4;
    public static final int BIT_DOWN = 1 << 5;

    public static final Type<MeteorMovePayload> TYPE =
            new Type<>(DoomfistMod.id("meteor_move"));

    public static final StreamCodec<RegistryFriendlyByteBuf, MeteorMovePayload> STREAM_CODEC =
            StreamCodec.ofMember(MeteorMovePayload::encode, MeteorMovePayload::decode);

    /**
     * Writes bits, then yaw, then pitch, and decode reads them back in that same order, so
     * changing the order on only one side would swap or corrupt the angles.
     */
    private static void encode(MeteorMovePayload payload, RegistryFriendlyByteBuf buf) {
        buf.writeByte(payload.bits);
        buf.writeFloat(payload.yaw);
        buf.writeFloat(payload.pitch);
    }

    private static MeteorMovePayload decode(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments left to right, so these reads follow the write
        // order.
        return new MeteorMovePayload(buf.readByte(), buf.readFloat(), buf.readFloat());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
