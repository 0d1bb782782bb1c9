// Stand-in for Minecraft's SoundManager: keeps what plays (a sound plays until stopped) and warns
// for an event that has no entry in its namespace's sounds.json.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    /** Every sound started, in order. */
    public final List<ResourceLocation> played = new ArrayList<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<String, JsonObject> soundsJson = new HashMap<>();

    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        boolean known = id.getNamespace().equals("minecraft")
                ? BuiltInRegistries.SOUND_EVENT.containsKey(id)
                : soundsJson.computeIfAbsent(id.getNamespace(), SoundManager::readSoundsJson).has(id.getPath());
        if (!known) System.out.println("[client] WARN Unable to play unknown soundEvent: " + id);
        // An unknown sound is still recorded and kept as playing, whereas the game logs the
        // warning and plays nothing.
        played.add(id);
        playing.add(sound);
    }

    public void stop(SoundInstance sound) { playing.remove(sound); }

    public void stop(ResourceLocation id, SoundSource source) {
        playing.removeIf(s -> s.getLocation().equals(id) && (source == null || s.getSource() == source));
    }

    public boolean isPlaying(ResourceLocation id) { return playing.stream().anyMatch(s -> s.getLocation().equals(id)); }

    private static JsonObject readSoundsJson(String namespace) {
        JsonObject json = ResourceManager.readJson("assets/" + namespace + "/sounds.json");
        return json == null ? new JsonObject() : json;
    }
}
