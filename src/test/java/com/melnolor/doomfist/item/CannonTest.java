/*
 * Fires the hand cannon by holding use, then counts bolts in the level to check the shot, the hit
 * and push, the stop at a wall, the range limit, the dry fire, the ammo refill and the tooltip
 * text. Each test starts in a fresh world.
 */
package com.melnolor.doomfist.item;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.spawn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.entity.EnergyBoltProjectile;
import com.melnolor.doomfist.registry.DoomfistItems;

import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Job 4: the hand cannon, its bolt and its ammo. */
class CannonTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("cannon");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void holdingUseFiresABoltThatHurtsAndPushesAZombieThenAmmoRegenerates() {
        // The zombie stands at z 6.5, so the bolt reaches it on the tick after firing.
        Zombie zombie = spawn(0.5, 64, 6.5);
        run("key key.use down", "tick");
        // One shot takes ammo from 4 to 3 and puts the item on cooldown.
        assertEquals(3, data().cannonAmmo);
        assertTrue(player().getCooldowns().isOnCooldown(DoomfistItems.DOOMFIST_CANNON.get()));
        assertEquals(1, bolts());
        assertTrue(run("tick").contains("sounds: lunalaces_doomfist:bolt_hit"));
        // 20 health less the default 6 damage leaves 14.
        assertEquals(14F, zombie.getHealth());
        // The push of about 0.35 is along z, the direction of flight.
        assertEquals(0.35, zombie.getDeltaMovement().z, 0.01, "pushed along the flight");
        assertEquals(0, bolts());
        run("key key.use up");
        // After 40 ticks with use released, ammo is back to its capacity of 4.
        run("tick 40");
        assertEquals(4, data().cannonAmmo);
    }

    @Test
    void boltStopsAtTheFirstBlockAndFadesAfterItsLife() {
        Zombie behindWall = spawn(0.5, 64, 6.5);
        // Stone at z 3 lies between player and zombie, so the bolt stops at the block face and the
        // zombie is unhurt.
        run("block 0 65 3 stone", "key key.use down", "tick 2", "key key.use up", "tick 10");
        assertEquals(20F, behindWall.getHealth());
        assertEquals(0, bolts());

        Zombie outOfRange = spawn(4.5, 64, 16.5);
        // With the wall removed and the view turned, this zombie lies beyond the 15-block reach,
        // so the bolt fades first.
        run("block 0 65 3 air", "look -15 0", "key key.use down", "tick", "key key.use up", "tick 10");
        assertEquals(20F, outOfRange.getHealth(), "15 blocks is boltSpeed x boltLifeTicks");
        assertEquals(0, bolts());
    }

    @Test
    void anEmptyCannonDryFiresAndAmmoRefillsOneAtATimeToCapacity() {
        // With no ammo, use still plays the fire sound and starts the cooldown, but spawns no
        // bolt.
        data().cannonAmmo = 0;
        assertTrue(run("key key.use down", "tick").contains("sounds: lunalaces_doomfist:bolt_fire"));
        run("key key.use up");
        assertEquals(0, bolts());
        assertTrue(player().getCooldowns().isOnCooldown(DoomfistItems.DOOMFIST_CANNON.get()));
        // Ammo refills one every 8 ticks; 100 more ticks fill it to 4 and it stops there.
        run("tick 8");
        assertEquals(1, data().cannonAmmo);
        run("tick 8");
        assertEquals(2, data().cannonAmmo);
        run("tick 100");
        assertEquals(4, data().cannonAmmo);
    }

    @Test
    void tooltipListsDamageRangeCapacityAndMelee() {
        // The text block is compared whole, including the trailing newline before the closing
        // delimiter.
        assertEquals("""
                tooltip:
                  Hand Cannon
                  Damage: 6.0 per bolt
                  Range: 15 blocks
                  Capacity: 4 shots
                  Hold use to fire; abilities are the melee
                """, run("tooltip"));
    }

    private static long bolts() {
        // Every bolt in the level is counted, whoever fired it.
        return player().level().getAllEntities().stream().filter(EnergyBoltProjectile.class::isInstance).count();
    }
}
