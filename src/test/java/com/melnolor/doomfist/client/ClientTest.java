/*
 * Drives the client side through key presses and rendered frames. The tests cover the doomfist key
 * mappings, the input payloads they send, steering of the meteor marker, the HUD's text and
 * pixels, the meteor camera, the empowered ember particles, entity renderers and the creative tab.
 * Each test starts in a fresh world after a single boot. Tests read state both from the
 * server-side skill data and from the frames that renderFrame returns.
 */
package com.melnolor.doomfist.client;

import static com.melnolor.doomfist.TestGame.data;
import static com.melnolor.doomfist.TestGame.player;
import static com.melnolor.doomfist.TestGame.run;
import static com.melnolor.doomfist.TestGame.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.DoomfistMod;
import com.melnolor.doomfist.TestGame;
import com.melnolor.doomfist.entity.EnergyBoltProjectile;
import com.melnolor.doomfist.entity.SeismicShockwaveEntity;
import com.melnolor.doomfist.network.SkillInputPayload;
import com.melnolor.doomfist.registry.DoomfistEntities;
import com.melnolor.doomfist.registry.DoomfistItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.Util;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14 to 19: keys, HUD, meteor camera, empowered embers, renderers and the creative tab. */
class ClientTest {
    @BeforeAll
    static void boot() {
        TestGame.boot("client");
    }

    @BeforeEach
    void world() {
        TestGame.newWorld();
    }

    @Test
    void theFiveMappingsAreInTheControlsListAndReachTheServer() {
        // Mappings in the doomfist category are joined in controls order, each key name with its
        // first 13 characters dropped and upper-cased, so any change of default key or order shows
        // in this one string.
        assertEquals("key.doomfist.rocket_punch=F16, key.doomfist.uppercut=F14, key.doomfist.seismic_slam=F13, "
                        + "key.doomfist.power_block=F18, key.doomfist.meteor_strike=F15",
                Arrays.stream(Minecraft.getInstance().options.keyMappings)
                        .filter(mapping -> mapping.getCategory().equals("key.categories.doomfist"))
                        .map(mapping -> mapping.getName() + "=" + mapping.getKey().getName().substring(13).toUpperCase())
                        .collect(Collectors.joining(", ")));
        // Holding the key for a tick starts charging; releasing it and ticking turns the charge
        // into an active punch.
        run("key key.doomfist.rocket_punch down", "tick");
        assertTrue(data().charging);
        run("key key.doomfist.rocket_punch up", "tick");
        assertTrue(data().punchActive);
    }

    @Test
    void eachPressSendsOneReleaseAndOnlyAFreshJumpCancelsThePunch() {
        List<SkillInputPayload> sent = new ArrayList<>();
        // The real TO_SERVER registration is wrapped so every input payload is recorded and still
        // handled; finally puts the real one back so later tests send normally.
        @SuppressWarnings("unchecked")
        Registration<SkillInputPayload> real = (Registration<SkillInputPayload>) PayloadRegistrar.TO_SERVER.get(SkillInputPayload.TYPE.id());
        PayloadRegistrar.TO_SERVER.put(SkillInputPayload.TYPE.id(), new Registration<>(real.version(), real.codec(),
                (payload, context) -> {
                    sent.add(payload);
                    real.handler().handle(payload, context);
                }));
        try {
            // Jump is pressed before the punch and held through it, which must not cancel the
            // punch.
            run("key key.jump down");
            tap("key.doomfist.rocket_punch");
            run("tick 2");
            assertTrue(data().punchActive, "a jump held since before the punch does not cancel it");
            // Jump is released and pressed anew; that fresh press is what cancels. Exactly these
            // three payloads, in this order, must be sent, so a held key that sends more would
            // lengthen the list.
            run("key key.jump up", "tick", "key key.jump down", "tick", "key key.jump up", "tick 5");
            assertEquals(List.of(new SkillInputPayload(0, 0), new SkillInputPayload(0, 1), new SkillInputPayload(0, 2)), sent);
        } finally {
            PayloadRegistrar.TO_SERVER.put(SkillInputPayload.TYPE.id(), real);
        }
    }

    @Test
    void whileTargetingMovementKeysAreHeldOffAndTheirBitsSteerTheMarker() {
        tap("key.doomfist.meteor_strike");
        double startY = data().meteorTarget.getY();
        // Over four ticks at half a block a tick the marker moves 2.0 forward from z 5.5 and 2.0
        // up, while keyUp reads as not down because movement keys are held off during targeting.
        run("key key.forward down", "key key.jump down", "tick 4");
        assertFalse(Minecraft.getInstance().options.keyUp.isDown());
        assertEquals(5.5 + 2.0, data().meteorTarget.getZ(), 1.0E-9, "forward half a block a tick");
        assertEquals(startY + 2.0, data().meteorTarget.getY(), 1.0E-9, "and up");
        run("key key.forward up", "key key.jump up");
    }

    @Test
    void hudShowsTheSkillBarAmmoMetersAndStatusLinesInTheLangsWords() {
        // Two uses six ticks apart fire two shots, so the third ammo cell is refilling when the
        // frame is drawn.
        run("key key.use down", "tick", "key key.use up", "tick 6", "key key.use down", "tick", "key key.use up");
        tap("key.doomfist.uppercut");
        // Shield, combo and empowered are set straight on the skill data so their status lines
        // have values to show.
        data().shield = 15F;
        data().combo = 3;
        data().empowered = true;
        // Power Block and the punch held together for one tick give the "Charging" and "Parry!"
        // lines.
        run("key key.doomfist.power_block down", "key key.doomfist.rocket_punch down", "tick");
        // Moving the last ammo change 200 ms back puts the refill meter at what the assertion
        // calls half the period.
        ClientGameState.ammoChangedMillis = Util.getMillis() - 200;
        Minecraft.Frame frame = Minecraft.getInstance().renderFrame();
        // Keys are released after the frame is taken so they do not carry into later steps.
        run("key key.doomfist.power_block up", "key key.doomfist.rocket_punch up");

        assertEquals(List.of("5.9", "Shield 15/20", "Charging", "Parry!", "Combo x3", "Empowered"), frame.text());
        // Fixed HUD points are sampled by exact colour: the first cell is fully coloured, and the
        // third is coloured at y 210 but not at y 206, showing it filled only partway.
        assertEquals(0xFF3AA8FF, frame.image().getRGB(41, 208), "first ammo cell full");
        assertEquals(0xFF1E5A9E, frame.image().getRGB(65, 210), "third cell half refilled after half the period");
        assertTrue(frame.image().getRGB(65, 206) != 0xFF1E5A9E);
        // Only the low byte, the blue channel in ARGB, is tested, and it must be dark where the
        // cooldown covers the icon.
        assertTrue((frame.image().getRGB(44, 220) & 0xFF) < 0x20, "the uppercut icon is covered while on cooldown");
    }

    @Test
    void meteorCameraFollowsTheMarkerWithThePlayersViewAndNoHandThenIsRestored() {
        tap("key.doomfist.meteor_strike");
        // look sets yaw 40 and pitch 15; the frame must use them while the camera entity is the
        // marker itself.
        run("look 40 15", "tick");
        Minecraft.Frame targeting = Minecraft.getInstance().renderFrame();
        assertSame(data().meteorTarget, targeting.camera());
        assertEquals(CameraType.THIRD_PERSON_BACK, targeting.cameraType());
        assertEquals(40F, targeting.yaw());
        assertEquals(15F, targeting.pitch());
        assertFalse(targeting.handDrawn());

        // A second press ends targeting; ten ticks later camera, view type and hand are the
        // player's first-person ones again.
        tap("key.doomfist.meteor_strike");
        run("tick 10");
        Minecraft.Frame after = Minecraft.getInstance().renderFrame();
        assertSame(player(), after.camera());
        assertEquals(CameraType.FIRST_PERSON, after.cameraType());
        assertTrue(after.handDrawn());
    }

    @Test
    void empoweredEmbersComeEveryThirdTickTwoInFirstPersonOneInThirdWithLavaEveryTenth() {
        data().empowered = true;
        // One tick passes after empowered is set, before the 30 measured ticks.
        run("tick");
        // 30 ticks with embers every third tick give 10 spawns, two each in first person: dust
        // x20. The newline is part of the match, so any lava entry on that line would fail it.
        assertTrue(run("tick 30").contains("particles added on the client: dust x20\n"));

        Minecraft.getInstance().options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // In third person each spawn adds one ember, giving dust x10, and lava every tenth tick
        // gives x3 over 30 ticks.
        assertTrue(run("tick 30").contains("particles added on the client: dust x10, lava x3\n"));
    }

    @Test
    void eachModEntityTypeHasItsRenderer() {
        Level level = player().level();
        // The bolt and the shockwave are built through their constructors, the marker through its
        // type's create.
        List<Entity> entities = List.of(new EnergyBoltProjectile(DoomfistEntities.ENERGY_BOLT.get(), level),
                DoomfistEntities.METEOR_TARGET.get().create(level), new SeismicShockwaveEntity(DoomfistEntities.SEISMIC_SHOCKWAVE.get(), level));
        entities.forEach(level::addFreshEntity);
        Map<Entity, ResourceLocation> textures = Minecraft.getInstance().renderFrame().textures();
        // Expected textures follow the list's order: bolt, marker, shockwave.
        assertEquals(List.of("minecraft:textures/particle/glow.png", "minecraft:textures/atlas/blocks.png",
                "minecraft:textures/particle/glow.png"), entities.stream().map(e -> textures.get(e).toString()).toList());
    }

    @Test
    void creativeTabDoomfistShowsTheCannon() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(DoomfistMod.id("doomfist"));
        // Contents are built first so getDisplayItems has entries to check.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertTrue(tab.getDisplayItems().get(0).is(DoomfistItems.DOOMFIST_CANNON.get()));
        assertTrue(tab.getIconItem().is(DoomfistItems.DOOMFIST_CANNON.get()));
        // The boot summary names the tab, its title and its single entry, the cannon.
        assertTrue(Main.bootSummary().contains("creative tab lunalaces_doomfist:doomfist \"Doomfist\": 1 lunalaces_doomfist:doomfist_cannon"));
    }
}
