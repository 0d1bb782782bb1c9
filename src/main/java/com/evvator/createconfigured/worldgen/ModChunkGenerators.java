/*
 * Registers the chunk generator codecs under the "createconfigured" namespace so dimensions can
 * name them as liminal_generator or habitable_generator. Each supplier gives the registered codec
 * once registration has run.
 */
package com.evvator.createconfigured.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModChunkGenerators {
    public static final DeferredRegister<MapCodec<? extends ChunkGenerator>> CHUNK_GENERATORS =
            DeferredRegister.create(Registries.CHUNK_GENERATOR, "createconfigured");

    public static final Supplier<MapCodec<LiminalChunkGenerator>> LIMINAL_GENERATOR =
            CHUNK_GENERATORS.register("liminal_generator", () -> LiminalChunkGenerator.CODEC);

    public static final Supplier<MapCodec<HabitableChunkGenerator>> HABITABLE_GENERATOR =
            CHUNK_GENERATORS.register("habitable_generator", () -> HabitableChunkGenerator.CODEC);

    /**
     * Attaches the deferred register to the mod event bus. Until this is called, neither codec is
     * registered.
     */
    public static void register(IEventBus eventBus) {
        CHUNK_GENERATORS.register(eventBus);
    }
}
