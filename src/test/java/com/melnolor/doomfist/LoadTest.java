/*
 * Boots the game with a config file holding one out-of-range value and one valid value, then
 * checks, in one test right after boot, what loading produced. It checks that the loader rewrote
 * the file and that the config reads back the kept and reset values. It also checks that the
 * registries hold the mod's item, entity types, sounds, effects, creative tab and attachment, and
 * that each slowing effect carries exactly one total-multiplied movement speed modifier.
 */
package com.melnolor.doomfist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.melnolor.doomfist.item.DoomfistCannonItem;
import com.melnolor.doomfist.registry.DoomfistEffects;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 1: the mod loads, with its config file, registry entries and effect modifiers. */
class LoadTest {
    /**
     * Under the "load" game directory that boot("load") uses, so this is the file the loader reads
     * and rewrites.
     */
    private static final Path CONFIG = Path.of("target", "test-games", "load", "config", "lunalaces_doomfist-common.toml");

    @BeforeAll
    static void bootWithOutOfRangeValue() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        // damage = 500.0 is out of range and boltSpeed = 3.0 is valid; survivalNoCooldown is left
        // out so its default must be written back.
        Files.writeString(CONFIG, "[cannon]\ndamage = 500.0\nboltSpeed = 3.0\n");
        TestGame.boot("load");
    }

    @Test
    void loadsConfigRegistriesAndEffectModifiers() throws Exception {
        // The file is read again after boot, so these checks see what the loader wrote, not the
        // text written above.
        String file = Files.readString(CONFIG);
        assertTrue(file.contains("damage = 6.0"), "out-of-range value replaced by its default");
        assertTrue(file.contains("boltSpeed = 3.0"), "valid value kept");
        assertTrue(file.contains("survivalNoCooldown = false"), "missing value written with its default");
        // The live values agree with the file: damage reset to 6.0, boltSpeed kept at 3.0.
        assertEquals(6.0, DoomfistConfig.CANNON_DAMAGE.get());
        assertEquals(3.0, DoomfistConfig.CANNON_SPEED.get());

        assertInstanceOf(DoomfistCannonItem.class, BuiltInRegistries.ITEM.get(DoomfistMod.id("doomfist_cannon")));
        for (String type : List.of("energy_bolt", "meteor_target", "seismic_shockwave")) {
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(DoomfistMod.id(type)), type);
        }
        // These count every key in each registry, not only the mod's, so adding any sound or
        // effect changes the expected number.
        assertEquals(11, BuiltInRegistries.SOUND_EVENT.keySet().size());
        assertEquals(2, BuiltInRegistries.MOB_EFFECT.keySet().size());
        assertEquals("Doomfist", BuiltInRegistries.CREATIVE_MODE_TAB.get(DoomfistMod.id("doomfist")).getDisplayName().getString());
        assertNotNull(NeoForgeRegistries.ATTACHMENT_TYPES.get(DoomfistMod.id("skill_data")));

        // Each list must hold exactly one amount, -0.4 for the seismic slow and -0.35 for the
        // Power Block slow; a second matching modifier would lengthen the list and fail.
        assertEquals(List.of(-0.4), speedModifiers(DoomfistEffects.SEISMIC_SLOW.get()));
        assertEquals(List.of(-0.35), speedModifiers(DoomfistEffects.POWER_BLOCK_SLOW.get()));
    }

    private static List<Double> speedModifiers(MobEffect effect) {
        List<Double> amounts = new ArrayList<>();
        // Modifiers are taken at amplifier 0, the level the expected amounts refer to.
        effect.createModifiers(0, (attribute, modifier) -> {
            // Only movement speed modifiers with ADD_MULTIPLIED_TOTAL are kept; any other
            // attribute or operation is ignored.
            if (attribute.equals(Attributes.MOVEMENT_SPEED) && modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
                amounts.add(modifier.amount());
            }
        });
        return amounts;
    }
}
