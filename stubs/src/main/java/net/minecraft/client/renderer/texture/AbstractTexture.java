// Stand-in for Minecraft's AbstractTexture: sampling settings are taken and not kept.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    public void setFilter(boolean blur, boolean mipmap) {}
}
