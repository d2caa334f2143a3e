/*
 * Tests power block through TestGame taps, ticks and block edits, starting each test in a fresh
 * world. While the block is held, the movement speed is cut, the damage taken is cut by 75%, and
 * the uncut amount is added to blockAbsorbed. A second press ends the block early and starts a
 * 120-tick cooldown. A ranged hit from the front within the opening parry window is stopped
 * completely. Absorbing enough damage sets the empowered flag, and the next rocket punch uses it
 * up for a faster, longer dash.
 */
package com.melnolor.doomfist.skill;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.spawn;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.entity.EnergyBoltProjectile;
import com.melnolor.doomfist.registry.DoomfistEffects;
import com.melnolor.doomfist.registry.DoomfistEntities;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 9: power block, its parry window and the empowered punch it grants. */
class PowerBlockTest {
    private static final String BLOCK = "key.doomfist.power_block";

    @BeforeAll
    static void boot() {
        TestGame.boot("block");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void blockSlowsThePlayerCutsDamageAndEndsOnTheSecondPressWithACooldown() {
        tap(BLOCK);
        // 0.1 × 0.65 = 0.065, which is a 35% cut from the base speed.
        assertEquals(0.1 * 0.65, player().getAttributeValue(Attributes.MOVEMENT_SPEED), 1.0E-9);
        // With the five blocks under the player removed, the drop causes 2 points of fall damage.
        // Cut by 75%, that is 0.5, which leaves 19.5 health.
        run("block 0 63 0 air", "block 0 62 0 air", "block 0 61 0 air", "block 0 60 0 air", "block 0 59 0 air", "tick 12");
        assertEquals(19.5F, player().getHealth(), "a 2-point fall cut by 75%");
        // blockAbsorbed records the uncut 2 points, not the 0.5 that was taken.
        assertEquals(2F, data().blockAbsorbed);
        tap(BLOCK);
        assertFalse(data().blockActive);
        assertFalse(player().hasEffect(DoomfistEffects.POWER_BLOCK_SLOW));
        // The end is one tick ago plus 120, so the cooldown was started on the tick before this
        // read.
        assertEquals(player().level().getGameTime() - 1 + 120, data().getCooldownEnd(SkillType.POWER_BLOCK));
    }

    @Test
    void parryStopsAFrontalRangedHitOnlyInsideItsWindow() {
        Zombie shooter = spawn(0.5, 64, 12);
        tap(BLOCK);
        // The bolt starts at z 6 and moves at -2.5 a tick toward the player at z 0.5, so it comes
        // from the front.
        shoot(shooter, 6, -2.5);
        assertEquals(20F, player().getHealth(), "parried from the front");
        assertEquals(6F, data().blockAbsorbed);

        // Coming from z -5 at +2.5 a tick, the bolt hits from behind: 6 × 0.25 = 1.5 damage is
        // taken, leaving 18.5.
        shoot(shooter, -5, 2.5);
        assertEquals(18.5F, player().getHealth(), "from behind only reduced");

        // After 20 more ticks the parry window has closed, so a frontal bolt only loses 75%: 18.5
        // - 1.5 = 17.
        run("tick 20");
        shoot(shooter, 6, -2.5);
        assertEquals(17F, player().getHealth(), "after the window only reduced");
    }

    @Test
    void blockEndsAtItsDurationAndAbsorbingEnoughEmpowersTheNextPunch() {
        tap(BLOCK);
        // 25 blocks above the ground gives 21 points of fall damage. 21 × 0.25 = 5.25 is taken,
        // which leaves 14.75.
        player().teleportTo(0.5, 89, 0.5);
        run("tick 30");
        assertEquals(20F - 21 * 0.25F, player().getHealth(), "21 points of fall, cut by 75%");
        assertTrue(data().empowered);
        // 50 ticks in total after the press, the block has ended by itself.
        run("tick 20");
        assertFalse(data().blockActive);
        assertTrue(data().isOnCooldown(SkillType.POWER_BLOCK, player().level().getGameTime()));

        tap("key.doomfist.rocket_punch");
        run("tick");
        assertTrue(data().punchEmpowered);
        assertFalse(data().empowered, "used up");
        // 3.3 a tick and a reach of at least 9.3 blocks are the empowered values.
        assertEquals(3.3, data().punchSpeed);
        assertTrue(data().punchDistance >= 9.3);
    }

    /** A bolt owned by the shooter, flying along z toward the player from startZ. */
    private static void shoot(Zombie shooter, double startZ, double speed) {
        EnergyBoltProjectile bolt = new EnergyBoltProjectile(DoomfistEntities.ENERGY_BOLT.get(), player().level());
        bolt.setOwner(shooter);
        bolt.setPos(0.5, 65, startZ);
        bolt.setDeltaMovement(0, 0, speed);
        player().level().addFreshEntity(bolt);
        // Four ticks at 2.5 a tick cover 10 blocks, more than the 5.5 between either start point
        // and the player.
        run("tick 4");
    }
}
