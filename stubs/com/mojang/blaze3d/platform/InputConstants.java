// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): input keys and the raw key state of the window.
package com.mojang.blaze3d.platform;

import java.util.Locale;

import net.minecraft.client.Minecraft;

public final class InputConstants {
    private InputConstants() {
    }

    /** Whether the keyboard key is held in the window, whatever the key mappings say. */
    public static boolean isKeyDown(long window, int key) {
        Window game = Minecraft.getInstance().getWindow();
        return game.getWindow() == window && game.keysDown.contains(key);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type getType, int getValue) {
        /** The game's name: key.keyboard.f16, key.keyboard.space, key.mouse.right, ... */
        public String getName() {
            if (getType == Type.MOUSE) {
                return "key.mouse." + (getValue == 0 ? "left" : getValue == 1 ? "right" : "middle");
            }
            String name = getValue >= 290 && getValue <= 314 ? "f" + (getValue - 289)
                    : getValue >= 65 && getValue <= 90 ? String.valueOf((char) getValue).toLowerCase(Locale.ROOT)
                    : getValue == 32 ? "space" : getValue == 340 ? "left.shift" : getValue == 341 ? "left.control"
                    : String.valueOf(getValue);
            return "key.keyboard." + name;
        }
    }
}
