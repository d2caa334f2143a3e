/*
 * Drives the meteor strike through TestGame's key taps and tick runs, starting each test in a
 * fresh world. The first press fully heals the player, makes them invisible and places a target
 * that forward input moves while the player stays where they are. The second press starts the drop
 * (phase 2), which ends within 10 ticks with the impact, the effects on nearby zombies and the
 * cooldown. The second test checks the cast: no damage taken, no damage dealt, position held, and
 * the automatic drop once the cast time runs out.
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

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 10: meteor strike, from targeting through the drop to the impact. */
class MeteorStrikeTest {
    private static final String METEOR = "key.doomfist.meteor_strike";

    @BeforeAll
    static void boot() {
        TestGame.boot("meteor");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void targetSteerDropAndImpact() {
        // The target is later steered to z 8.5, which puts the core zombie 0.5 blocks from it and
        // the outer one 4.5 blocks away.
        Zombie core = spawn(0.5, 64, 9);
        Zombie outer = spawn(0.5, 64, 13);
        // Starting at 8 health makes the heal to 20 on the cast visible.
        player().setHealth(8F);
        tap(METEOR);
        assertEquals(20F, player().getHealth());
        assertTrue(player().isInvisible());
        // The player stands at z 0.5, and the target is placed 5 blocks ahead at 5.5.
        assertEquals(5.5, data().meteorTarget.getZ(), 1.0E-9, "5 blocks ahead");
        // Six ticks of forward input move the target from 5.5 to 8.5, which is 3 blocks, or 0.5 a
        // tick.
        run("key key.forward down", "tick 6", "key key.forward up");
        assertEquals(8.5, data().meteorTarget.getZ(), 1.0E-9, "steered half a block a tick");
        assertEquals(0.5, player().getZ(), 1.0E-9, "the player stays put");

        tap(METEOR);
        assertEquals(2, data().meteorPhase);
        run("tick 10");
        assertEquals(0, data().meteorPhase);
        assertFalse(core.isAlive(), "core damage 60");
        // 20 - 8 - 1 = 11: the outer-ring hit, then one point of fire.
        assertEquals(20F - 8F - 1F, outer.getHealth(), "outer damage, then a second of fire");
        assertTrue(outer.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertTrue(outer.getZ() > 13.5, "pushed out");
        assertFalse(player().isInvisible());
        // 600 ticks of cooldown remain, with a tolerance of 12 for the ticks that passed after it
        // was set.
        assertEquals(600, data().getCooldownEnd(SkillType.METEOR_STRIKE) - player().level().getGameTime(), 12);
    }

    @Test
    void whileActiveThePlayerTakesNoDamageCannotAttackAndIsHeldInPlace() {
        spawn(0.5, 64, 2);
        tap(METEOR);
        // The attack output shows the health unchanged at 20.
        assertTrue(run("attack").contains("health 20.0 -> 20.0"));
        // hurt returning false means the fall damage was refused outright.
        assertFalse(player().hurt(player().damageSources().fall(), 5F));
        player().teleportTo(3.5, 70, 3.5);
        run("tick");
        assertEquals(0.5, player().getX(), 1.0E-9, "pulled back to where the cast began");
        assertEquals(0.5, player().getZ(), 1.0E-9);
        // With the earlier tick, 79 ticks have passed with no second press, and the drop has
        // started by itself.
        run("tick 78");
        assertEquals(2, data().meteorPhase, "the cast time ran out and the drop began");
    }
}
