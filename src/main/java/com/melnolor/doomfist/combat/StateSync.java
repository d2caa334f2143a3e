/*
 * Builds a snapshot of a player's client-facing skill data on each call and compares it with the
 * last snapshot sent to that player, sending a packet only when they differ. The map of last-sent
 * snapshots is shared across players and must be cleared when a player leaves.
 */
package com.melnolor.doomfist.combat;

import com.melnolor.doomfist.network.ClientStatePayload;
import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.skill.PlayerSkillData;
import com.melnolor.doomfist.skill.SkillController;
import com.melnolor.doomfist.skill.SkillType;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Pushes the small client-facing state (cooldowns, shield, combo, empower, meteor, ammo)
 * to the owning player,
 * but ONLY when it changes — so an idle Doomfist player costs no bandwidth.
 */
public class StateSync {

    /**
     * One entry per player that has been sent a snapshot, keyed by UUID and removed only by clear.
     */
    private static final Map<UUID, ClientStatePayload> LAST_SENT = new ConcurrentHashMap<>();

    public static void syncIfNeeded(ServerPlayer player) {
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        // Game time feeds only the combo tier, so the payload can change as time passes even when
        // the data itself does not.
        long now = player.serverLevel().getGameTime();

        // Block end and parry end become -1 while blocking is off, so leftover values from a
        // finished block never make two snapshots differ.
        ClientStatePayload payload = new ClientStatePayload(
                data.shield,
                data.combo,
                SkillController.getComboTier(data, now),
                data.getCooldownEnd(SkillType.ROCKET_PUNCH),
                data.getCooldownEnd(SkillType.UPPERCUT),
                data.getCooldownEnd(SkillType.SEISMIC_SLAM),
                data.getCooldownEnd(SkillType.POWER_BLOCK),
                data.blockActive ? data.blockEnd : -1L,
                data.blockActive ? data.blockParryEnd : -1L,
                data.blockAbsorbed,
                data.charging,
                data.chargeStart,
                data.empowered,
                data.cannonAmmo,
                data.getCooldownEnd(SkillType.METEOR_STRIKE),
                data.meteorPhase,
                data.punchActive,
                data.chargeTicks,
                data.chargeMaxTicks
        );

        ClientStatePayload last = LAST_SENT.get(player.getUUID());
        // The first call for a player always sends; after that, change detection rests on
        // ClientStatePayload.equals.
        if (last == null || !last.equals(payload)) {
            LAST_SENT.put(player.getUUID(), payload);
            PacketDistributor.sendToPlayer(player, payload);
        }
    }

    public static void clear(UUID playerId) {
        // With the entry gone, the next syncIfNeeded for this UUID sends even an unchanged
        // snapshot, for example after the player logs back in.
        LAST_SENT.remove(playerId);
    }
}
