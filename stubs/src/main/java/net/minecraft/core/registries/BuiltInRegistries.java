// Stand-in for Minecraft's BuiltInRegistries: the static registries, in the order they are filled.
package net.minecraft.core.registries;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.ChunkGenerator;

public final class BuiltInRegistries {
    /**
     * A plain map keyed by registry key; the game's REGISTRY is itself a registry of registries.
     */
    public static final Map<ResourceKey<?>, Registry<?>> REGISTRY = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = add(new Registry<>(Registries.BLOCK));
    public static final Registry<Item> ITEM = add(new Registry<>(Registries.ITEM));
    public static final Registry<SoundEvent> SOUND_EVENT = add(new Registry<>(Registries.SOUND_EVENT));
    public static final Registry<EntityType<?>> ENTITY_TYPE = add(new Registry<>(Registries.ENTITY_TYPE));
    public static final Registry<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATOR = add(new Registry<>(Registries.CHUNK_GENERATOR));

    public static <T> Registry<T> add(Registry<T> registry) {
        REGISTRY.put(registry.key(), registry);
        return registry;
    }

    private BuiltInRegistries() {}
}
