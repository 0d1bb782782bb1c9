// Stand-in for Minecraft's GuiGraphics: keeps what one frame draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> strings = new ArrayList<>();
    public final List<int[]> fills = new ArrayList<>();
    public final List<ResourceLocation> blits = new ArrayList<>();
    private final Minecraft minecraft;
    private final int width, height;

    public GuiGraphics(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
    }

    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * Only the text is recorded; position, colour and shadow are ignored and nothing is drawn,
     * whereas the game renders the glyphs.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        strings.add(text);
        return x + font.width(text);
    }

    /** A fill over the whole screen covers the strings and images drawn before it. */
    public void fill(int x1, int y1, int x2, int y2, int color) {
        if (x1 <= 0 && y1 <= 0 && x2 >= width && y2 >= height) {
            strings.clear();
            blits.clear();
        }
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        minecraft.getTextureManager().getTexture(texture);
        blits.add(texture);
    }
}
