// Stand-in for Minecraft's TextureManager: loads assets/ns/path from the classpath, warning (and
// keeping the missing texture) when it is not there.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public static final ResourceLocation MISSING = ResourceLocation.withDefaultNamespace("missingno");
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public AbstractTexture getTexture(ResourceLocation location) {
        return textures.computeIfAbsent(location, id -> {
            String path = "assets/" + id.getNamespace() + "/" + id.getPath();
            if (TextureManager.class.getClassLoader().getResource(path) == null) {
                System.out.println("[client] WARN Failed to load texture: " + id);
                return new SimpleTexture(MISSING);
            }
            return new SimpleTexture(id);
        });
    }
}
