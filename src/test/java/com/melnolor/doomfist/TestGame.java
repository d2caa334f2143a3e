package com.melnolor.doomfist;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.melnolor.doomfist.registry.DoomfistAttachments;
import com.melnolor.doomfist.skill.PlayerSkillData;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

/**
 * Boots the mod through the stand-in's loader, as the start does, and drives it with the start's
 * commands. Loading happens once per JVM (each test class runs in its own), and each test gets a
 * fresh world.
 */
public final class TestGame {
    private TestGame() {
    }

    public static void boot(String name) {
        Main.boot(Path.of("target", "test-games", name));
    }

    /** A fresh integrated server with the client's player logged in and settled on the ground. */
    public static Minecraft newWorld() {
        Minecraft mc = Minecraft.getInstance();
        mc.startIntegratedServer();
        run("tick");
        return mc;
    }

    /** Runs start commands; returns what the last one printed. */
    public static String run(String... lines) {
        String out = "";
        for (String line : lines) {
            out = Main.execute(line);
            assertFalse(out.startsWith("error"), out);
        }
        return out;
    }

    /** Presses a key mapping for one tick, then releases it. */
    public static void tap(String mapping) {
        run("key " + mapping + " down", "tick", "key " + mapping + " up");
    }

    public static Zombie spawn(double x, double y, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(player().level());
        zombie.setPos(x, y, z);
        player().level().addFreshEntity(zombie);
        return zombie;
    }

    public static ServerPlayer player() {
        return Minecraft.getInstance().player;
    }

    public static PlayerSkillData data() {
        return player().getData(DoomfistAttachments.SKILL_DATA);
    }
}
