/*
 * Defines the server-bound packet that reports one skill key event as a skill index and an action
 * code. The ACTION constants are the codes DoomfistNetwork turns into SkillInputAction values.
 */
package com.melnolor.doomfist.network;

import com.melnolor.doomfist.DoomfistMod;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record SkillInputPayload(int skillId, int action) implements CustomPacketPayload {
    public static final Type<SkillInputPayload> TYPE = new Type<>(DoomfistMod.id("skill_input"));

    /**
     * Both ints are sent as varints, so the small values used here take one byte each.
     */
    public static final StreamCodec<ByteBuf, SkillInputPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            SkillInputPayload::skillId,
            ByteBufCodecs.VAR_INT,
            SkillInputPayload::action,
            SkillInputPayload::new
    );

    /**
     * These three codes map to PRESS, RELEASE and JUMP on the server; any other value is handled
     * as a press.
     */
    public static final int ACTION_PRESS = 0;
    public static final int ACTION_RELEASE = 1;
    public static final int ACTION_JUMP = 2;

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
