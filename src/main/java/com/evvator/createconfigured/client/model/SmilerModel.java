/*
 * Points GeckoLib at fixed model, texture and animation files under the createconfigured
 * namespace. Every method ignores the entity passed in, so all smiler instances share the same
 * resources.
 */
package com.evvator.createconfigured.client.model;

import com.evvator.createconfigured.entity.SmilerEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Connects the GeckoLib resources to the smiler entity.
 */
public class SmilerModel extends GeoModel<SmilerEntity> {

    @Override
    public ResourceLocation getModelResource(SmilerEntity animatable) {
        // Unlike the lifeform model, these paths sit in an entity subfolder, so moving an asset
        // means updating the matching string here.
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "geo/entity/smiler.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SmilerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "textures/entity/smiler.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SmilerEntity animatable) {
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "animations/entity/smiler.animation.json");
    }
}
