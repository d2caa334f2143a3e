// Stand-in for Minecraft 1.21.1 (see shared/HOST.md): the game font, drawn with java.awt.
package net.minecraft.client.gui;

import java.awt.Canvas;
import java.awt.FontMetrics;

public class Font {
    public final int lineHeight = 9;
    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics = new Canvas().getFontMetrics(awtFont);

    public int width(String text) {
        return metrics.stringWidth(text);
    }
}
