// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): an open screen; the stand-in never opens one.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
