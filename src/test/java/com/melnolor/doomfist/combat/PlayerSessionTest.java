/*
 * Covers the player's session: what login gives, when the client state payload is sent, and which
 * skill data fields survive a relog and a death. Fields are set straight on the server-side skill
 * data, then relog and kill commands are run and the new data object's fields compared.
 */
package com.melnolor.doomfist.combat;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.client.ClientGameState;
import com.melnolor.doomfist.network.ClientStatePayload;
import com.melnolor.doomfist.registry.DoomfistItems;
import com.melnolor.doomfist.skill.PlayerSkillData;
import com.melnolor.doomfist.skill.SkillType;

import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 3, 12 and 13: login and logout, the state sync, and what survives relog and death. */
class PlayerSessionTest {
    /** A state the server never sends, so an untouched STATE shows that nothing was sent. */
    private static final ClientStatePayload NOT_SENT = new ClientStatePayload(-1F, -1, -1, -1L, -1L, -1L, -1L, -1L, -1L,
            -1F, false, -1L, false, -1, -1L, -1, false, -1, -1);

    @BeforeAll
    static void boot() {
        TestGame.boot("session");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void loginGivesACannonAndFullAmmoOnlyToAPlayerWithout() {
        // Login puts the cannon in the first slot and fills ammo to 4.
        assertTrue(player().getInventory().items.get(0).is(DoomfistItems.DOOMFIST_CANNON.get()));
        assertEquals(4, data().cannonAmmo);
        // Ammo is lowered before relog: keeping 1 shows login did not refill it, and one non-empty
        // stack shows no second cannon was given.
        data().cannonAmmo = 1;
        run("relog");
        assertEquals(1, data().cannonAmmo);
        assertEquals(1, player().getInventory().items.stream().filter(stack -> !stack.isEmpty()).count());
    }

    @Test
    void stateIsSentOnlyWhenItChangesAndAfreshAfterRelog() {
        // STATE holds the sentinel; a tick with nothing changed must leave that same instance.
        ClientGameState.STATE = NOT_SENT;
        run("tick");
        assertSame(NOT_SENT, ClientGameState.STATE, "unchanged state is not sent again");

        // The uppercut changes its cooldown end, so the next sync carries the new value to the
        // client.
        tap("key.doomfist.uppercut");
        assertEquals(data().getCooldownEnd(SkillType.UPPERCUT), ClientGameState.STATE.uppercutCooldownEnd());

        run("relog");
        // After relog the sentinel is set again, and the tick must replace it, because logout
        // dropped the server's last sent state.
        ClientGameState.STATE = NOT_SENT;
        run("tick");
        assertNotSame(NOT_SENT, ClientGameState.STATE, "logout forgot the last state, so login gets it again");
    }

    @Test
    void persistentStateSurvivesRelogAndDeathButAbilitiesInFlightDoNot() {
        PlayerSkillData before = data();
        before.shield = 12F;
        before.combo = 2;
        before.lastSkillHit = 1L;
        before.cannonAmmo = 1;
        before.empowered = true;
        before.setCooldown(SkillType.METEOR_STRIKE, 5000L);
        // Power Block is tapped so that blockActive is true going into the relog.
        tap("key.doomfist.power_block");
        assertTrue(before.blockActive);

        run("relog");
        PlayerSkillData relogged = data();
        assertEquals(12F, relogged.shield);
        assertEquals(2, relogged.combo);
        assertEquals(1, relogged.cannonAmmo);
        assertTrue(relogged.empowered);
        assertEquals(5000L, relogged.getCooldownEnd(SkillType.METEOR_STRIKE));
        // Shield, combo, ammo, empowered and cooldowns carry over the relog; the active block does
        // not.
        assertFalse(relogged.blockActive);

        // Power Block is tapped again before the kill, so the death case also starts with an
        // active block.
        tap("key.doomfist.power_block");
        run("kill");
        PlayerSkillData respawned = data();
        // The first slot must be the shared EMPTY instance.
        assertSame(ItemStack.EMPTY, player().getInventory().items.get(0), "the inventory is dropped on death");
        assertEquals(2, respawned.combo);
        assertEquals(1, respawned.cannonAmmo);
        assertTrue(respawned.empowered);
        assertEquals(5000L, respawned.getCooldownEnd(SkillType.METEOR_STRIKE));
        assertFalse(respawned.blockActive);
    }
}
