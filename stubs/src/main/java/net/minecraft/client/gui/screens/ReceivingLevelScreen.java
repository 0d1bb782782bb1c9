// Stand-in for Minecraft's ReceivingLevelScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() { super(Component.literal("Loading terrain")); }

    /** Draws its text after the base screen, as the game's does. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawString(font, "Loading terrain", 0, 0, 0xFFFFFF, false);
    }
}
