// Stand-in for Blaze3D's Window: a non-zero handle (GLFW is never initialised here) and a GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() { return 1L; }
    public int getGuiScaledWidth() { return 427; }
    public int getGuiScaledHeight() { return 240; }
}
