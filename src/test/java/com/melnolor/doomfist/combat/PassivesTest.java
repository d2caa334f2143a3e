/*
 * Checks, in creative mode, the passives that skill hits feed. Each uppercut on a fresh zombie
 * raises the combo and the shield, the combo gives speed at two hits and extra damage from the
 * fourth, and the shield soaks damage, after Power Block has cut it when blocking. A helper spawns
 * a zombie, uppercuts it, records its health and waits 40 ticks before removing it.
 */
package com.melnolor.doomfist.combat;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.spawn;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.skill.SkillType;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 11: skill hits build the shield and the combo; the shield soaks damage after Power Block. */
class PassivesTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("passives");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
        // Creative mode gives no uppercut cooldown, so the helper can hit again every 40 ticks.
        run("gamemode creative");
    }

    @Test
    void comboTiersGiveSpeedThenDamageAndTheShieldCapsAtItsMax() {
        // health[i] holds the zombie's health right after hit i + 1.
        float[] health = new float[5];
        for (int hit = 0; hit < 5; hit++) {
            health[hit] = uppercutAFreshZombie();
            if (hit == 1) {
                assertTrue(player().hasEffect(MobEffects.MOVEMENT_SPEED), "tier 2 at two hits");
            }
        }
        assertEquals(0L, data().getCooldownEnd(SkillType.UPPERCUT), "creative has no cooldown");
        // The third hit still deals 5, leaving 20 - 5 = 15; the fourth deals 5 × 1.25, leaving
        // 13.75.
        assertEquals(15F, health[2], "the third hit still counts at tier 2");
        assertEquals(20F - 5F * 1.25F, health[3], "tier 3 multiplies damage");
        assertEquals(5, data().combo);
        // Five hits at 5 each would reach 25, so the cap at 20 is what holds it there.
        assertEquals(20F, data().shield, "5 a hit, capped at 20");

        // 101 ticks with no skill hit let the combo window lapse, so the next hit starts the count
        // at 1.
        run("tick 101");
        assertEquals(0, data().combo, "the window passed without a hit");
        uppercutAFreshZombie();
        assertEquals(1, data().combo);
    }

    @Test
    void shieldSoaksWhatPowerBlockLeavesBeforeHealth() {
        data().shield = 10F;
        Zombie attacker = spawn(0.5, 64, 30);
        // An 8-point thrown hit against a shield of 10 leaves the shield at 2 and health at 20.
        player().hurt(player().damageSources().thrown(attacker, attacker), 8F);
        assertEquals(2F, data().shield);
        assertEquals(20F, player().getHealth());

        data().shield = 1F;
        // After Power Block the same 8 is cut to 2; the shield of 1 soaks one point, so health
        // drops to 19, and empowered stays false.
        tap("key.doomfist.power_block");
        run("tick 20");
        player().hurt(player().damageSources().thrown(attacker, attacker), 8F);
        assertEquals(0F, data().shield);
        assertEquals(19F, player().getHealth(), "8 cut to 2, 1 soaked");
        assertFalse(data().empowered);
    }

    /** Returns the zombie's health right after the hit. */
    private static float uppercutAFreshZombie() {
        Zombie zombie = spawn(0.5, 64, 2);
        tap("key.doomfist.uppercut");
        // Health is read right after the tap, before the 40-tick wait.
        float health = zombie.getHealth();
        run("tick 40");
        // The zombie is removed so that the next call's zombie is the only one in reach.
        zombie.discard();
        return health;
    }
}
