/*
 * Declares a packet with no fields, so only its type identifier tells the receiver that the action
 * happened.
 */
package com.melnolor.doomfist.network;

import com.melnolor.doomfist.DoomfistMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Client -> server "fire the cannon". Carries no data.
 */
public record ShootPayload() implements CustomPacketPayload {

    public static final ShootPayload INSTANCE = new ShootPayload();

    public static final Type<ShootPayload> TYPE = new Type<>(DoomfistMod.id("shoot"));

    /**
     * A unit codec writes zero bytes when encoding and always returns the shared INSTANCE when
     * decoding.
     */
    public static final StreamCodec<ByteBuf, ShootPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
