// Stand-in for Minecraft's SimpleTexture: an image file of a resource pack.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class SimpleTexture extends AbstractTexture {
    private final ResourceLocation location;

    public SimpleTexture(ResourceLocation location) { this.location = location; }

    public ResourceLocation location() { return location; }
}
