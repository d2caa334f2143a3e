package com.melnolor.doomfist;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

/**
 * Boots the mod through the stand-in's loader, as the start does. Loading happens once per JVM
 * (each test class runs in its own), and each test gets a fresh world.
 */
public final class TestGame {
    private TestGame() {
    }

    public static void boot(String name) {
        Main.boot(Path.of("target", "test-games", name));
    }

    /** A fresh integrated server with the client's player logged in. */
    public static Minecraft newWorld() {
        Minecraft mc = Minecraft.getInstance();
        mc.startIntegratedServer();
        return mc;
    }
}
