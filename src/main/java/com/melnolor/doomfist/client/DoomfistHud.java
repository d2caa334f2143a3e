/*
 * Draws the ability HUD each frame from ClientGameState.STATE. The HUD has a row of five cooldown
 * slots left of the hotbar, ammo cells above that row when a cannon is carried, and stacked meters
 * and text lines above those. render computes one anchor (x0, y0), and each helper places itself
 * at a fixed offset from it, returning early when its state is inactive. Cooldown and block timing
 * compare synced end ticks with level game time. Ammo regen instead uses wall-clock millis, so the
 * fill animates between ticks.
 */
package com.melnolor.doomfist.client;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.item.DoomfistCannonItem;
import com.melnolor.doomfist.network.ClientStatePayload;
import com.melnolor.doomfist.registry.DoomfistItems;

import net.minecraft.Util;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** HUD overlay: skill cooldown bar, cannon ammo, shield/charge/block meters, combo, empowered. */
public class DoomfistHud {

    private static final int ORANGE = 0xFFFF8C00;
    private static final int AMBER = 0xFFFFC040;
    /**
     * ARGB colors; the 0x99 alpha makes the backing panels translucent over the world.
     */
    private static final int BG = 0x99000000;
    private static final int GRAY = 0xFFAAAAAA;
    private static final int AMMO_BLUE = 0xFF3AA8FF;
    private static final int PARRY_GOLD = 0xFFFFF0A0;

    private static final int SLOT = 20;   // slot cell size on screen
    private static final int ICON = 16;   // icon draw size
    private static final int ICON_SRC = 32;

    /** Skill icons in key order: rocket punch, uppercut, seismic slam, power block, meteor. */
    private static final ResourceLocation[] SKILL_ICONS = {
            DoomfistMod.id("textures/gui/skill_rocket_punch.png"),
            DoomfistMod.id("textures/gui/skill_uppercut.png"),
            DoomfistMod.id("textures/gui/skill_seismic_slam.png"),
            DoomfistMod.id("textures/gui/skill_power_block.png"),
            DoomfistMod.id("textures/gui/skill_meteor_strike.png")
    };
    /** Texture resolution of each skill icon PNG (width x height), index-compatible. */
    private static final int[][] SKILL_ICON_SRC = {
            {128, 128}, // rocket punch
            {128, 128}, // uppercut
            {128, 128}, // seismic slam
            {128, 128}, // power block
            {128, 128}  // meteor strike
    };

    public static void render(GuiGraphics gui, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // hideGui is the F1 toggle, so nothing is drawn while the GUI is hidden.
        if (mc.player == null || mc.level == null || mc.options.hideGui) {
            return;
        }
        ClientStatePayload s = ClientGameState.STATE;
        if (s == null) {
            return;
        }

        Font font = mc.font;
        int w = gui.guiWidth();
        int h = gui.guiHeight();
        long now = mc.level.getGameTime();
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);

        // Anchor the skill bar to the left of the hotbar (which is centered at w/2).
        int hotbarLeft = w / 2 - 91;
        // The five 20 px slots end one pixel short of the hotbar. For example, w=480 gives
        // hotbarLeft 149 and x0 50, and the last cell spans 130 to 148.
        int x0 = hotbarLeft - 5 * SLOT + 1;
        // h-22 puts the row top level with the 22 px tall vanilla hotbar.
        int y0 = h - 22;

        renderSkillBar(gui, font, x0, y0, s, now);
        renderAmmo(gui, font, x0, y0, s);
        renderShieldBar(gui, font, x0, y0, s);
        renderChargeBar(gui, font, x0, y0, s, now, partialTick);
        // The charge and block bars share the y0-42 row, so when both are active the block bar,
        // drawn later, covers the charge bar.
        renderBlockBar(gui, font, x0, y0, s, now);
        renderMeteorIndicator(gui, font, w, h, s);
        renderStatusLines(gui, font, x0, y0, s);
    }

    private static void renderSkillBar(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s,
                                       long now) {
        // Index order matches SKILL_ICONS: rocket punch, uppercut, seismic slam, power block,
        // meteor strike.
        long[] ends = {
                s.rocketCooldownEnd(), s.uppercutCooldownEnd(), s.slamCooldownEnd(),
                s.blockCooldownEnd(), s.meteorCooldownEnd()
        };
        int[] totals = {
                DoomfistConfig.ROCKET_COOLDOWN_TICKS.get(),
                DoomfistConfig.UPPERCUT_COOLDOWN_TICKS.get(),
                DoomfistConfig.SLAM_COOLDOWN_TICKS.get(),
                DoomfistConfig.BLOCK_COOLDOWN_TICKS.get(),
                DoomfistConfig.METEOR_COOLDOWN_TICKS.get()
        };
        String[] letters = {"G", "V", "T", "B", "Y"};

        for (int i = 0; i < 5; i++) {
            int x = x0 + i * SLOT;
            // Cells are SLOT-2 = 18 px square, leaving a 2 px gap between neighbours.
            gui.fill(x, y0, x + SLOT - 2, y0 + SLOT - 2, BG);

            // Clamped at zero, so any end tick at or before now reads as ready.
            long remainTicks = Math.max(0L, ends[i] - now);
            boolean ready = remainTicks <= 0L;
            // Full-color icon, drawn flat every frame — the timer is conveyed by the overlays
            // below, not by fading the icon.
            gui.blit(SKILL_ICONS[i], x + 1, y0 + 1, ICON, ICON, 0f, 0f,
                    SKILL_ICON_SRC[i][0], SKILL_ICON_SRC[i][1],
                    SKILL_ICON_SRC[i][0], SKILL_ICON_SRC[i][1]);

            if (!ready) {
                // Dim the whole icon with one static tone while on cooldown.
                gui.fill(x + 1, y0 + 1, x + 1 + ICON, y0 + 1 + ICON, BG);
            }
            if (!ready) {
                // Translucent cover whose height shrinks from the bottom up as the cooldown elapses.
                float frac = Math.min(1f, (float) remainTicks / totals[i]);
                int overlayH = (int) (ICON * frac);
                gui.fill(x + 1, y0 + 1, x + SLOT - 3, y0 + 1 + overlayH, 0xAA000000);
                // Seconds remaining, with one decimal so the sub-second end still reads.
                gui.drawCenteredString(font,
                        String.format("%.1f", remainTicks / 20.0), x + (SLOT - 2) / 2, y0 + 11, 0xFFFFFF55);
            }
        }
    }

    private static void renderAmmo(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s) {
        Minecraft mc = Minecraft.getInstance();
        DoomfistCannonItem cannon = DoomfistItems.DOOMFIST_CANNON.get();
        // Scans the main inventory and the offhand, so the ammo row appears whenever a cannon is
        // carried, not only when it is held.
        boolean hasCannon = mc.player.getInventory().items.stream().anyMatch(st -> st.is(cannon))
                || mc.player.getInventory().offhand.stream().anyMatch(st -> st.is(cannon));
        if (!hasCannon) {
            return;
        }

        int cap = DoomfistConfig.CANNON_AMMO_CAPACITY.get();
        int cell = 12;
        // Centers cap cells of 12 px over the first four slots (80 px). A cap of 4 gives ax =
        // x0+16; a cap above 6 makes the offset negative, shifting the cells left of x0.
        int ax = x0 + (4 * SLOT - cap * cell) / 2;
        int ay = y0 - 14;

        // The cell being regenerated fills bottom-up as real time elapses since the ammo count
        // last changed — computed client-side so the HUD animates at full frame rate.
        float regenFrac = -1f;
        if (s.ammo() < cap) {
            long elapsed = Util.getMillis() - ClientGameState.ammoChangedMillis;
            // Regen ticks are turned into ms at 50 ms per tick. For example, 40 ticks with 1000 ms
            // elapsed gives 0.5. The value is clamped to 1 once elapsed exceeds the regen time.
            regenFrac = Math.min(1f, elapsed / (DoomfistConfig.CANNON_AMMO_REGEN_TICKS.get() * 50f));
        }

        for (int i = 0; i < cap; i++) {
            int x = ax + i * cell;
            gui.fill(x, ay, x + cell - 2, ay + 8, BG);
            if (i < s.ammo()) {
                gui.fill(x + 1, ay + 1, x + cell - 3, ay + 7, AMMO_BLUE);
            } else if (i == s.ammo() && regenFrac >= 0f) {
                // The inner cell is 6 px tall, so 0.5 draws 3 px growing up from ay+7.
                int h = Math.round(6f * regenFrac);
                if (h > 0) {
                    gui.fill(x + 1, ay + 7 - h, x + cell - 3, ay + 7, 0xFF1E5A9E);
                }
            }
        }
    }

    private static void renderShieldBar(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s) {
        if (s.shield() <= 0f) {
            return;
        }
        int bw = 4 * SLOT - 4;
        int bx = x0;
        int by = y0 - 26;
        gui.fill(bx, by, bx + bw, by + 5, BG);
        // Fill is shield over SHIELD_MAX across the 76 px bar, capped so overshield cannot
        // overflow it.
        int fw = (int) (bw * Math.min(1f, s.shield() / DoomfistConfig.SHIELD_MAX.get().floatValue()));
        gui.fill(bx, by, bx + fw, by + 5, AMBER);
        gui.drawString(font, Component.translatable("hud.doomfist.shield",
                (int) s.shield(), (int) DoomfistConfig.SHIELD_MAX.get().floatValue()), bx, by - 10,
                ORANGE, true);
    }

    private static void renderChargeBar(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s,
                                        long now, float partialTick) {
        if (!s.charging()) {
            return;
        }
        // Fill against the server-synced charge cap.
        int maxCharge = Math.max(1, s.chargeMax());
        float frac = Math.min(1f, (float) s.chargeTicks() / maxCharge);
        int bw = 4 * SLOT - 4;
        int bx = x0;
        // Same row as the block bar, which is drawn over it when both are showing.
        int by = y0 - 42;
        gui.fill(bx, by, bx + bw, by + 6, BG);
        gui.fill(bx, by, bx + (int) (bw * frac), by + 6, ORANGE);
        gui.drawString(font, Component.translatable("hud.doomfist.charging"), bx, by - 10,
                ORANGE, true);
    }

    private static void renderBlockBar(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s, long now) {
        if (s.blockEnd() <= now) {
            return;
        }
        boolean parry = s.blockParryEnd() > now;
        // Gold while the parry end tick is still ahead, orange for the rest of the block.
        int color = parry ? PARRY_GOLD : ORANGE;
        int bw = 4 * SLOT - 4;
        int bx = x0;
        int by = y0 - 42;
        gui.fill(bx, by, bx + bw, by + 5, BG);
        // Fill tracks damage absorbed toward the empower threshold, not the block time left. For
        // example, 30 absorbed against 60 fills half the bar.
        float frac = Math.min(1f, s.blockAbsorbed() / DoomfistConfig.BLOCK_ABSORB_FOR_EMPOWER.get().floatValue());
        gui.fill(bx, by, bx + (int) (bw * frac), by + 5, color);
        gui.drawString(font, Component.translatable(parry ? "hud.doomfist.parry" : "hud.doomfist.blocking"),
                bx, by - 10, color, true);
    }

    private static void renderMeteorIndicator(GuiGraphics gui, Font font, int w, int h, ClientStatePayload s) {
        // Shown for any positive phase, not only the targeting phase 1 that ClientInputHandler
        // checks.
        if (s.meteorPhase() <= 0) {
            return;
        }
        gui.drawCenteredString(font, Component.translatable("hud.doomfist.meteor_targeting"),
                w / 2, h / 2 - 40, AMMO_BLUE);
    }

    private static void renderStatusLines(GuiGraphics gui, Font font, int x0, int y0, ClientStatePayload s) {
        // The combo line appears from two hits on; tier 3 or higher turns it red.
        if (s.combo() > 1) {
            int color = s.comboTier() >= 3 ? 0xFFFF3030 : ORANGE;
            gui.drawString(font, Component.translatable("hud.doomfist.combo", s.combo()),
                    x0, y0 - 58, color, true);
        }
        if (s.empowered()) {
            gui.drawString(font, Component.translatable("hud.doomfist.empowered"),
                    x0, y0 - 70, 0xFFFFFF55, true);
        }
    }
}
