// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the vanilla key mappings, the controls list, hideGui and the camera.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/**
 * Holds only the eight movement and use key mappings, hideGui and the camera type, and reads no
 * options file, while the game's Options defines many more mappings and loads options.txt.
 */
public class Options {
    public final KeyMapping keyUp = key("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = key("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = key("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = key("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = key("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyShift = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping keySprint = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT,
            "key.categories.gameplay");
    /** The controls screen lists these; RegisterKeyMappingsEvent appends the mods' mappings. */
    public KeyMapping[] keyMappings = {keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyUse};
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping key(String name, int key, String category) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, category);
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
