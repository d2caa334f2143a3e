/*
 * Builds the cannon's tooltip from config values and holds the server-side firing logic. tryFire
 * runs a chain of guards before firing: the held item, an active meteor skill, the item cooldown,
 * then ammo. Only if all pass does it spend one ammo from the player's attached PlayerSkillData,
 * spawn an energy bolt along the look direction and start the cooldown. Ammo and the regen
 * deadline live in that data, which is shared with the skill code. isHoldingCannon gives other
 * code the same main-hand test.
 */
package com.melnolor.doomfist.item;

import com.melnolor.doomfist.DoomfistConfig;
import com.melnolor.doomfist.entity.EnergyBoltProjectile;
import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.registry.DoomfistEntities;
import com.melnolor.doomfist.registry.DoomfistItems;
import com.melnolor.doomfist.registry.DoomfistSounds;
import com.melnolor.doomfist.skill.PlayerSkillData;
import com.melnolor.doomfist.skill.SkillController;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.Vec3;

public class DoomfistCannonItem extends Item {

    public DoomfistCannonItem(Properties props) {
        super(props);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.doomfist.cannon.damage",
                DoomfistConfig.CANNON_DAMAGE.get()));
        tooltip.add(Component.translatable("tooltip.doomfist.cannon.range",
                (int) (DoomfistConfig.CANNON_SPEED.get() * DoomfistConfig.CANNON_LIFE_TICKS.get())));
        tooltip.add(Component.translatable("tooltip.doomfist.cannon.speed",
                DoomfistConfig.CANNON_AMMO_CAPACITY.get()));
        tooltip.add(Component.translatable("tooltip.doomfist.cannon.melee"));
        super.appendHoverText(stack, ctx, tooltip, flag);
    }

    /** Fires a bolt if possible. Returns false when nothing was fired. */
    public static boolean tryFire(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (!stack.is(DoomfistItems.DOOMFIST_CANNON.get())) return false;

        PlayerSkillData data = player.getData(DoomfistAttachments.SKILL_DATA);
        if (SkillController.isMeteorActive(data)) return false;

        if (player.getCooldowns().isOnCooldown(stack.getItem())) return false;

        if (data.cannonAmmo <= 0) {
            // Out of ammo: cooldown for one regen period and play a dry-fire sound
            player.getCooldowns().addCooldown(stack.getItem(), DoomfistConfig.CANNON_AMMO_REGEN_TICKS.get());
            player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                    DoomfistSounds.BOLT_FIRE.get(), SoundSource.PLAYERS, 0.4f, 0.5f);
            return false;
        }

        data.cannonAmmo--;
        // Every shot sets the regen deadline a full regen period after the current game time.
        data.cannonRegenEnd = player.serverLevel().getGameTime() + DoomfistConfig.CANNON_AMMO_REGEN_TICKS.get();

        ServerLevel level = player.serverLevel();
        Vec3 look = player.getLookAngle();
        Vec3 eye = player.getEyePosition();

        EnergyBoltProjectile bolt = new EnergyBoltProjectile(DoomfistEntities.ENERGY_BOLT.get(), level);
        bolt.setOwner(player);
        // Places the bolt 0.8 blocks ahead of the eye along the look vector and 0.1 lower, so it
        // appears in front of the player.
        bolt.setPos(eye.add(look.scale(0.8)).subtract(0, 0.1, 0));
        // Delta movement is applied per tick, so the configured speed is in blocks per tick along
        // the unit look vector.
        bolt.setDeltaMovement(look.scale(DoomfistConfig.CANNON_SPEED.get()));
        level.addFreshEntity(bolt);

        // The cooldown is keyed on the item, so it covers every cannon stack the player has, not
        // just this one.
        player.getCooldowns().addCooldown(stack.getItem(), DoomfistConfig.CANNON_COOLDOWN_TICKS.get());
        player.swing(InteractionHand.MAIN_HAND, true);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                DoomfistSounds.BOLT_FIRE.get(), SoundSource.PLAYERS, 0.8f, 1.5f);
        return true;
    }

    public static boolean isHoldingCannon(Player player) {
        // Checks only the main hand, the same stack tryFire fires from.
        return player.getMainHandItem().is(DoomfistItems.DOOMFIST_CANNON.get());
    }
}
