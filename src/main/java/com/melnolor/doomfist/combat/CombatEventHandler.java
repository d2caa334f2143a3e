package com.melnolor.doomfist.combat;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.registry.DoomfistItems;
import com.melnolor.doomfist.skill.PlayerSkillData;
import com.melnolor.doomfist.skill.SkillController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Server-side damage handling for Doomfist players:
 *  - {@link AttackEntityEvent}: no melee attacks while a meteor is active.
 *  - {@link LivingIncomingDamageEvent}: absorb everything while channeling a meteor;
 *    consume fall immunity; ranged parry; Power Block reduces, then the shield soaks.
 */
@EventBusSubscriber(modid = DoomfistMod.MODID)
public class CombatEventHandler {

    /** No melee attacks during a meteor. */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Only the server cancels; the client side is left to the server's decision.
        if (event.getEntity().level().isClientSide) return;
        PlayerSkillData data = event.getEntity().getData(DoomfistAttachments.SKILL_DATA);
        if (SkillController.isMeteorActive(data)) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);

        // Checked first, so nothing, not even fall immunity, is used up while a meteor is active.
        if (SkillController.isMeteorActive(data)) {
            event.setCanceled(true);
            return;
        }

        // One-shot: the first fall damage clears the flag, and later falls hurt normally. Other
        // damage types leave it set.
        if (data.fallImmunity && event.getSource().is(DamageTypeTags.IS_FALL)) {
            data.fallImmunity = false;
            event.setCanceled(true);
            return;
        }

        // A successful ranged parry absorbs the hit outright; otherwise fall through
        // to the normal block-reduce path below.
        if (SkillController.tryParryRanged(player, data, event.getSource())) {
            // A parry passes the full incoming amount to the block absorb and cancels the hit.
            SkillController.onBlockAbsorb(player, data, event.getAmount());
            event.setCanceled(true);
            return;
        }

        float amount = event.getAmount();

        // Power Block reduces the damage that reaches the shield/health
        if (data.blockActive) {
            float incoming = amount;
            // Absorb counts the pre-reduction amount. With reduction 0.4, a 10 hit reaches the
            // shield as 6, but 10 is recorded.
            amount *= (float) (1.0 - DoomfistConfig.BLOCK_REDUCTION.get());
            SkillController.onBlockAbsorb(player, data, incoming);
        }

        // Energy shield soaks the (possibly reduced) remainder
        if (data.shield > 0 && amount > 0) {
            // Capped by both values. Shield 4 against 6 damage leaves shield 0 and 2 damage.
            float soaked = Math.min(data.shield, amount);
            data.shield -= soaked;
            amount -= soaked;
        }

        // Fully absorbed damage cancels the event instead of passing zero on.
        if (amount <= 0) {
            event.setCanceled(true);
        } else {
            event.setAmount(amount);
        }
    }

    /** Advance every ability of a server player once per server tick, then sync its state to the client. */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        SkillController.tickPlayer(player);
        StateSync.syncIfNeeded(player);
    }

    /** Drop the last-sent sync state of a disconnecting player. */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        StateSync.clear(event.getEntity().getUUID());
    }

    /** Give the cannon and full ammo to a player logging in without one. */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Checks main inventory and offhand only. Ammo is refilled only when a cannon is granted.
        if (hasCannon(player)) return;
        player.getInventory().add(new ItemStack(DoomfistItems.DOOMFIST_CANNON.get()));
        player.getData(DoomfistAttachments.SKILL_DATA).cannonAmmo = DoomfistConfig.CANNON_AMMO_CAPACITY.get();
    }

    private static boolean hasCannon(ServerPlayer player) {
        return player.getInventory().items.stream().anyMatch(s -> s.is(DoomfistItems.DOOMFIST_CANNON.get()))
                || player.getInventory().offhand.stream().anyMatch(s -> s.is(DoomfistItems.DOOMFIST_CANNON.get()));
    }
}
