package com.evvator.createconfigured.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Keys for the habitable zone dimension.
 */
public class Level1Dimension {

    /** Dimension key. */
    public static final ResourceKey<Level> HABITABLE_ZONE_KEY = ResourceKey.create(
            Registries.DIMENSION,
            ResourceLocation.fromNamespaceAndPath("createconfigured", "habitable_zone")
    );

    /** Registry key for the DimensionType data entry. */
    public static final ResourceKey<DimensionType> HABITABLE_ZONE_TYPE = ResourceKey.create(
            Registries.DIMENSION_TYPE,
            ResourceLocation.fromNamespaceAndPath("createconfigured", "habitable_zone_type")
    );
}
