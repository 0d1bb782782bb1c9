// Stand-in for Minecraft's SoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Declares just two getters; the game's interface also has volume, pitch and position.
 */
public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();
}
