package com.melnolor.doomfist.client;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.item.DoomfistCannonItem;
import com.melnolor.doomfist.network.MeteorMovePayload;
import com.melnolor.doomfist.network.ShootPayload;
import com.melnolor.doomfist.network.SkillInputPayload;
import com.melnolor.doomfist.skill.SkillType;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Polls the ability keybinds each client tick and relays presses to the server. */
@EventBusSubscriber(modid = DoomfistMod.MODID, value = Dist.CLIENT)
public class ClientInputHandler {
    /**
     * Set on the press and cleared once the release is sent, so exactly one release follows each
     * press.
     */
    private static boolean rocketHeld;

    /** Game ticks between auto-fired shots while using the cannon. */
    private static final int AUTO_FIRE_INTERVAL = 2;
    /** Game time before the next auto-fired shot may be sent. */
    private static long nextAutoFireSend;

    /** Meteor steering bitmask state; reset to -1 whenever targeting is not active. */
    private static int lastMeteorBits = -1;

    /** Jump key state from the previous tick, for press-edge detection. */
    private static boolean jumpHeld;

    /**
     * Release the movement keys while selecting the meteor target so the player stays put.
     */
    @SubscribeEvent
    public static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && ClientGameState.STATE.meteorPhase() == 1) {
            mc.options.keyUp.setDown(false);
            mc.options.keyDown.setDown(false);
            mc.options.keyLeft.setDown(false);
            mc.options.keyRight.setDown(false);
            // Jump, sneak and sprint are released as well.
            mc.options.keyJump.setDown(false);
            mc.options.keyShift.setDown(false);
            mc.options.keySprint.setDown(false);
        }
    }

    /**
     * Suppress wall movement at the start of the tick while the rocket punch is held, charging
     * or active.
     */
    @SubscribeEvent
    public static void onClientTickEarly(ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return;
        }
        if (rocketHeld || ClientGameState.STATE.charging() || ClientGameState.STATE.punchActive()) {
            MovementCompat.suppressWallMoves(mc.player);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Clears all per-session input state when there is no world, so a held key or pending
        // auto-fire time doesn't carry into the next world.
        if (mc.player == null || mc.level == null) {
            rocketHeld = false;
            nextAutoFireSend = 0L;
            lastMeteorBits = -1;
            jumpHeld = false;
            return;
        }

        if (ClientGameState.STATE.meteorPhase() == 1) {
            // While selecting the strike location, steer the target by the raw hardware key state
            // (see meteorInputBits), sent every tick together with the camera angles. Gated on no
            // screen so typing in chat doesn't steer.
            int bits = mc.screen == null ? meteorInputBits(mc) : 0;
            PacketDistributor.sendToServer(new MeteorMovePayload((byte) bits,
                    mc.player.getYRot(), mc.player.getXRot()));
        } else {
            lastMeteorBits = -1;
        }

        // Each consumeClick drains one queued press, so several presses within a tick each send.
        // The release poll below sends the release.
        while (DoomfistKeybinds.ROCKET_PUNCH.consumeClick()) { rocketHeld = true; send(SkillType.ROCKET_PUNCH, SkillInputPayload.ACTION_PRESS); }
        while (DoomfistKeybinds.UPPERCUT.consumeClick()) send(SkillType.UPPERCUT, SkillInputPayload.ACTION_PRESS);
        while (DoomfistKeybinds.SEISMIC_SLAM.consumeClick()) send(SkillType.SEISMIC_SLAM, SkillInputPayload.ACTION_PRESS);
        while (DoomfistKeybinds.POWER_BLOCK.consumeClick()) send(SkillType.POWER_BLOCK, SkillInputPayload.ACTION_PRESS);
        while (DoomfistKeybinds.METEOR_STRIKE.consumeClick()) send(SkillType.METEOR_STRIKE, SkillInputPayload.ACTION_PRESS);

        // Poll the key state: the instant the rocket punch key goes up, the charge release fires.
        if (rocketHeld && !DoomfistKeybinds.ROCKET_PUNCH.isDown()) {
            // Cleared before sending so the release is sent once, not on every tick the key stays
            // up.
            rocketHeld = false;
            send(SkillType.ROCKET_PUNCH, SkillInputPayload.ACTION_RELEASE);
        }

        // A fresh Jump press while the punch is active cancels it. Gated on no screen so typing
        // in chat keeps the jump.
        boolean jumpDown = mc.screen == null && mc.options.keyJump.isDown();
        // Only the up-to-down edge of Jump cancels, so a Jump already held when the punch starts
        // does not cancel it.
        if (jumpDown && !jumpHeld && ClientGameState.STATE.punchActive()) {
            send(SkillType.ROCKET_PUNCH, SkillInputPayload.ACTION_JUMP);
        }
        // Updated every tick, even when nothing is sent, to keep the edge detection correct.
        jumpHeld = jumpDown;

        // Suppress wall movement while the punch is held, charging or active. Ordered after the
        // Jump poll so the press edge is read first.
        if (rocketHeld || ClientGameState.STATE.charging() || ClientGameState.STATE.punchActive()) {
            MovementCompat.suppressWallMoves(mc.player);
        }

        // Auto-fire while the use key is held with the cannon, outside of screens.
        if (mc.screen == null && mc.options.keyUse.isDown() && DoomfistCannonItem.isHoldingCannon(mc.player)) {
            // Paced by game time: with an interval of 2, at most one shot every 2 ticks, i.e. 10
            // per second at 20 ticks per second.
            long now = mc.level.getGameTime();
            if (now >= nextAutoFireSend) {
                nextAutoFireSend = now + AUTO_FIRE_INTERVAL;
                PacketDistributor.sendToServer(ShootPayload.INSTANCE);
            }
        }
    }

    private static void send(SkillType skill, int action) {
        // The skill travels as its enum ordinal, so reordering SkillType changes the values the
        // server receives.
        PacketDistributor.sendToServer(new SkillInputPayload(skill.ordinal(), action));
    }

    /**
     * Bitmask of the raw movement/jump/sneak key state, read straight from the GLFW window rather
     * than the {@link KeyMapping} press state, which is forced off while targeting.
     */
    private static int meteorInputBits(Minecraft mc) {
        long win = mc.getWindow().getWindow();
        // Jump steers up and sneak down. The largest value, 63, fits the byte cast.
        int bits = 0;
        if (physicallyDown(mc.options.keyUp, win))    bits |= MeteorMovePayload.BIT_FORWARD;
        if (physicallyDown(mc.options.keyDown, win))  bits |= MeteorMovePayload.BIT_BACK;
        if (physicallyDown(mc.options.keyLeft, win))  bits |= MeteorMovePayload.BIT_LEFT;
        if (physicallyDown(mc.options.keyRight, win)) bits |= MeteorMovePayload.BIT_RIGHT;
        if (physicallyDown(mc.options.keyJump, win))  bits |= MeteorMovePayload.BIT_UP;
        if (physicallyDown(mc.options.keyShift, win)) bits |= MeteorMovePayload.BIT_DOWN;
        return bits;
    }

    /** True if the keyboard key bound to {@code key} is currently held, via GLFW directly. */
    private static boolean physicallyDown(KeyMapping key, long window) {
        var k = key.getKey();
        // Only keyboard bindings are read; a key bound to a mouse button always counts as up here.
        return k.getType() == InputConstants.Type.KEYSYM
                && InputConstants.isKeyDown(window, k.getValue());
    }
}
