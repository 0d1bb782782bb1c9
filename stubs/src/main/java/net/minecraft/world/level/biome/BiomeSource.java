// Stand-in for Minecraft's BiomeSource; its codec reads {"type": "minecraft:fixed", "biome": id}.
package net.minecraft.world.level.biome;

import com.mojang.serialization.Codec;

import net.minecraft.resources.ResourceLocation;

public abstract class BiomeSource {
    public static final Codec<BiomeSource> CODEC = json -> {
        String type = json.getAsJsonObject().get("type").getAsString();
        // Only the fixed type is read and any other type throws, whereas Minecraft's codec
        // dispatches over every registered biome source type.
        if (!ResourceLocation.parse(type).equals(ResourceLocation.withDefaultNamespace("fixed"))) {
            throw new IllegalArgumentException("Unknown biome source type " + type);
        }
        return new FixedBiomeSource(ResourceLocation.parse(json.getAsJsonObject().get("biome").getAsString()));
    };
}
