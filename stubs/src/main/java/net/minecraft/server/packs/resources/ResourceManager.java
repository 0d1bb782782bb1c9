// Stand-in for Minecraft's ResourceManager: reads a JSON resource (assets/... or data/...) from the
// classpath, where the mod's resources lie.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public final class ResourceManager {
    /** The resource's JSON object, or null when there is no such resource. */
    public static JsonObject readJson(String path) {
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private ResourceManager() {}
}
