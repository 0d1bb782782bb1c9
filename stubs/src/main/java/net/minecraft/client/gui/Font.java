// Stand-in for Minecraft's Font: fixed-width glyphs.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
