package com.evvator.createconfigured.client.model;

import com.evvator.createconfigured.entity.LifeformEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for LifeformEntity. The paths are fixed, so every instance shares one geometry,
 * skin and animation set; they sit directly in geo/, textures/entity/ and animations/.
 */
public class LifeformModel extends GeoModel<LifeformEntity> {

    /**
     * Define where the .geo.json file is located.
     * It looks in: assets/createconfigured/geo/lifeform.geo.json
     */
    @Override
    public ResourceLocation getModelResource(LifeformEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "geo/lifeform.geo.json");
    }

    /**
     * Define the skin file.
     * It looks in: assets/createconfigured/textures/entity/lifeform.png
     */
    @Override
    public ResourceLocation getTextureResource(LifeformEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "textures/entity/lifeform.png");
    }

    /**
     * Define the animations.
     * It looks in: assets/createconfigured/animations/lifeform.animation.json
     */
    @Override
    public ResourceLocation getAnimationResource(LifeformEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "animations/lifeform.animation.json");
    }
}
