/*
 * Registers the mod's four custom payloads and routes the three server-bound ones to the skill and
 * cannon code. Skill input, shoot and meteor-move packets are each checked for a ServerPlayer
 * sender and then passed on to SkillController or DoomfistCannonItem. The single client-bound
 * state payload needs no server handler, since the server only sends it.
 */
package com.melnolor.doomfist.network;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.client.ClientGameState;
import com.melnolor.doomfist.item.DoomfistCannonItem;
import com.melnolor.doomfist.skill.SkillController;
import com.melnolor.doomfist.skill.SkillInputAction;
import com.melnolor.doomfist.skill.SkillType;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribing on the mod's id lets register run when NeoForge fires RegisterPayloadHandlersEvent.
 */
@EventBusSubscriber(modid = DoomfistMod.MODID)
public class DoomfistNetwork {
    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // All four payloads share the registrar created with version string "1".
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(SkillInputPayload.TYPE, SkillInputPayload.STREAM_CODEC, DoomfistNetwork::handleSkillInput);
        registrar.playToServer(ShootPayload.TYPE, ShootPayload.STREAM_CODEC, DoomfistNetwork::handleShoot);
        registrar.playToServer(MeteorMovePayload.TYPE, MeteorMovePayload.STREAM_CODEC, DoomfistNetwork::handleMeteorMove);
        // The client-bound type is registered on both sides, since a dedicated server must know it
        // to send it; the handler that updates ClientGameState is given only on the physical
        // client, so a dedicated server never loads ClientGameState.
        registrar.playToClient(ClientStatePayload.TYPE, ClientStatePayload.STREAM_CODEC, FMLEnvironment.dist == Dist.CLIENT
                ? (payload, context) -> ClientGameState.update(payload)
                : (payload, context) -> { });
    }

    private static void handleSkillInput(SkillInputPayload payload, IPayloadContext context) {
        // Only a ServerPlayer sender is acted on; a packet whose context yields no ServerPlayer is
        // dropped.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // floorMod maps any skill id, including negative or too-large values, onto a valid index.
        // With 5 types, -1 becomes 4 and 5 becomes 0.
        SkillType skill = SkillType.values()[Math.floorMod(payload.skillId(), SkillType.values().length)];
        // Any action other than the release and jump codes counts as a press, so an unknown value
        // such as 7 becomes PRESS.
        SkillInputAction skillAction = switch (payload.action()) {
            case SkillInputPayload.ACTION_RELEASE -> SkillInputAction.RELEASE;
            case SkillInputPayload.ACTION_JUMP -> SkillInputAction.JUMP;
            default -> SkillInputAction.PRESS;
        };
        SkillController.handleInput(player, skill, skillAction);
    }

    private static void handleShoot(ShootPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The packet carries no data, so tryFire receives only the sending player.
        DoomfistCannonItem.tryFire(player);
    }

    private static void handleMeteorMove(MeteorMovePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The movement bits and the yaw and pitch are forwarded unchanged; SkillController is left
        // to interpret them.
        SkillController.handleMeteorMove(player, payload.bits(), payload.yaw(), payload.pitch());
    }

}
