// Stand-in for Minecraft's LevelLoadingScreen.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    public LevelLoadingScreen() { super(Component.literal("Loading terrain")); }
}
