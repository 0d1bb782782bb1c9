// Stand-in for Minecraft's AbstractTexture: its sampling settings.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture {
    protected boolean blur;
    protected boolean mipmap;

    public void setFilter(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
