package com.melnolor.doomfist.client;

import com.melnolor.doomfist.DoomfistMod;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

/**
 * Client-side ember particles at the hand while Empowered is active. In third person an
 * occasional lava particle is added as well.
 */
@EventBusSubscriber(modid = DoomfistMod.MODID, value = Dist.CLIENT)
public class EmpoweredHandFx {

    /** Orange ember dust. */
    private static final DustParticleOptions EMBER =
            new DustParticleOptions(new Vector3f(1f, 0.30f, 0.02f), 0.55f);

    /** Ticks between ember emits. */
    private static final int EMBER_INTERVAL = 3;
    /** Ticks between lava particles in third person. */
    private static final int LAVA_INTERVAL = 10;

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null || !ClientGameState.STATE.empowered()) {
            return;
        }
        // No particles while paused or for an invisible player.
        if (mc.isPaused() || player.isInvisible()) {
            return;
        }

        boolean firstPerson = mc.options.getCameraType().isFirstPerson();

        // Hand anchor on the player's right side.
        double yawRad = Math.toRadians(player.getYRot());
        // Right-hand direction from yaw. At yaw 0 (facing +Z) this gives (-1, 0), i.e. toward -X,
        // which is the player's right.
        double rx = -Math.cos(yawRad);
        double rz = -Math.sin(yawRad);

        final double x, y, z;
        if (firstPerson) {
            // In front of the eye, slightly to the right and below.
            var eye = player.getEyePosition();
            var look = player.getLookAngle();
            // Pushed 0.85 blocks along the look vector so the embers stay in front of the
            // first-person camera.
            x = eye.x + rx * 0.40 + look.x * 0.85;
            y = eye.y - 0.38 + look.y * 0.85;
            z = eye.z + rz * 0.40 + look.z * 0.85;
        } else {
            // At the right side of the body, a little above mid-height.
            x = player.getX() + rx * 0.30;
            y = player.getY() + player.getBbHeight() * 0.55;
            z = player.getZ() + rz * 0.30;
        }

        // Every 3rd tick: 2 embers in first person and 1 in third, jittered up to ±0.02
        // horizontally and ±0.025 vertically.
        if (player.tickCount % EMBER_INTERVAL == 0) {
            int embers = firstPerson ? 2 : 1;
            for (int i = 0; i < embers; i++) {
                double jx = (mc.level.random.nextDouble() - 0.5) * 0.04;
                double jy = (mc.level.random.nextDouble() - 0.5) * 0.05;
                double jz = (mc.level.random.nextDouble() - 0.5) * 0.04;
                mc.level.addParticle(EMBER, x + jx, y + jy, z + jz, 0.0, 0.0, 0.0);
            }
        }
        // Lava is added only in third person, once every 10 ticks.
        if (!firstPerson && player.tickCount % LAVA_INTERVAL == 0) {
            mc.level.addParticle(ParticleTypes.LAVA, x, y, z, 0.0, 0.0, 0.0);
        }
    }
}
