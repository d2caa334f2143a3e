/*
 * Defines the five ability key mappings, each a keyboard key in one shared controls category.
 * DoomfistClient registers these mappings and ClientInputHandler polls them.
 */
package com.melnolor.doomfist.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

import org.lwjgl.glfw.GLFW;

public class DoomfistKeybinds {
    public static final String CATEGORY = "key.categories.doomfist";

    /**
     * Defaults use the GLFW F13 to F18 keys (F17 is left free), outside the F1 to F12 row. Names
     * resolve through the key.doomfist.* translation keys.
     */
    public static final KeyMapping ROCKET_PUNCH = new KeyMapping(
            "key.doomfist.rocket_punch", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F16, CATEGORY);
    public static final KeyMapping UPPERCUT = new KeyMapping(
            "key.doomfist.uppercut", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F14, CATEGORY);
    public static final KeyMapping SEISMIC_SLAM = new KeyMapping(
            "key.doomfist.seismic_slam", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F13, CATEGORY);
    public static final KeyMapping POWER_BLOCK = new KeyMapping(
            "key.doomfist.power_block", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F18, CATEGORY);
    public static final KeyMapping METEOR_STRIKE = new KeyMapping(
            "key.doomfist.meteor_strike", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F15, CATEGORY);
}
