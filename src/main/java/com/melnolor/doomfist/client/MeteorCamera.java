/*
 * Puts the client camera on a nearby meteor target entity while the shared game state reports
 * meteor phase 1, and undoes this afterwards. Client ticks take over or restore the view, the
 * angle hook copies the player's rotation onto the target, and the hand is hidden; two static
 * fields hold the saved perspective and whether a takeover is active.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.entity.MeteorTargetEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Meteor uçuşunda hedef entity üzerine kamera. */
@EventBusSubscriber(modid = DoomfistMod.MODID, value = Dist.CLIENT)
public class MeteorCamera {
    private static CameraType savedCameraType;
    private static boolean cameraModified = false;

    @SubscribeEvent
    public static void onClientTickPost(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // With no player or level, as after leaving a world, any active takeover is undone at
        // once.
        if (mc.player == null || mc.level == null) {
            restore(mc);
            return;
        }

        if (ClientGameState.STATE.meteorPhase() == 1) {
            // Takes the first target within 80 blocks of the player's box in every direction; with
            // several, the list order decides.
            MeteorTargetEntity target = mc.level.getEntitiesOfClass(MeteorTargetEntity.class,
                            mc.player.getBoundingBox().inflate(80))
                    .stream().findFirst().orElse(null);
            if (target == null) return;

            // Saves the perspective only on the first tick of a takeover, so later ticks do not
            // overwrite it with the forced third-person mode.
            if (!cameraModified) {
                savedCameraType = mc.options.getCameraType();
                cameraModified = true;
            }
            if (mc.options.getCameraType() != CameraType.THIRD_PERSON_BACK) {
                mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            }
            if (mc.getCameraEntity() != target) {
                mc.setCameraEntity(target);
            }
        } else {
            restore(mc);
        }
    }

    private static void restore(Minecraft mc) {
        if (!cameraModified) return;
        cameraModified = false;
        // Falls back to first person if nothing was saved.
        mc.options.setCameraType(savedCameraType != null ? savedCameraType : CameraType.FIRST_PERSON);
        if (mc.getCameraEntity() != mc.player) {
            mc.setCameraEntity(mc.player);
        }
    }

    /** Uçarken kamera yaw/pitch'ini oyuncunun bakış açısından uygula. */
    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (ClientGameState.STATE.meteorPhase() != 1) return;

        if (mc.getCameraEntity() instanceof MeteorTargetEntity target) {
            // Stored on the target as well as on the event, so the target also carries the
            // player's current view direction.
            target.clientYaw = mc.player.getYRot();
            target.clientPitch = mc.player.getXRot();
            event.setYaw(target.clientYaw);
            event.setPitch(target.clientPitch);
        }
    }

    /** Hedefleme sırasında eli gizle. */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (ClientGameState.STATE.meteorPhase() == 1) {
            event.setCanceled(true);
        }
    }
}
