/*
 * Registers a ground spawn rule for the smiler entity type on the mod event bus, placed by the
 * motion-blocking-no-leaves heightmap. A spot passes only when its raw brightness is zero, the
 * block below is createconfigured:concrete, and SmilerEntity.checkSmilerSpawnRules also agrees.
 * The cheap light test runs first, so lit spots skip the registry lookup.
 */
package com.evvator.createconfigured.event;

import com.evvator.createconfigured.entity.ModEntities;
import com.evvator.createconfigured.entity.SmilerEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

@EventBusSubscriber(modid = "createconfigured", bus = EventBusSubscriber.Bus.MOD)
public class ModSpawnPlacements {

    @SubscribeEvent
    public static void registerPlacements(RegisterSpawnPlacementsEvent event) {
        // REPLACE overwrites any spawn predicate already registered for this entity type
        event.register(
                ModEntities.SMILER.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (entityType, levelAccessor, spawnType, blockPos, random) -> {
                    // Only spawn in total darkness at the target spawn block
                    int blockLight = levelAccessor.getRawBrightness(blockPos, 0);
                    // Passing 0 as the darkening amount counts sky light undimmed, so a spot under
                    // open sky with sky light 15 scores 15 and is refused even at night.
                    if (blockLight != 0) {
                        return false;
                    }

                    // Check the block underneath by its registry id
                    BlockState floorState = levelAccessor.getBlockState(blockPos.below());
                    ResourceLocation blockKey = BuiltInRegistries.BLOCK.getKey(floorState.getBlock());

                    // Namespace and path are compared separately, so a block with path concrete in
                    // any other namespace fails.
                    boolean isOnConcrete = blockKey.getNamespace().equals("createconfigured") &&
                            blockKey.getPath().equals("concrete");

                    // Execute a tight final validation
                    return isOnConcrete && SmilerEntity.checkSmilerSpawnRules(entityType, levelAccessor, spawnType, blockPos, random);
                },
                RegisterSpawnPlacementsEvent.Operation.REPLACE
        );
    }
}
