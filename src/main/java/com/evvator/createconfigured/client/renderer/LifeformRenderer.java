/*
 * Draws the lifeform entity through GeckoLib using the fixed assets from LifeformModel, with a
 * ground shadow.
 */
package com.evvator.createconfigured.client.renderer;

import com.evvator.createconfigured.client.model.LifeformModel;
import com.evvator.createconfigured.entity.LifeformEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LifeformRenderer extends GeoEntityRenderer<LifeformEntity> {

    public LifeformRenderer(EntityRendererProvider.Context renderManager) {
        // Link the renderer to the lifeform model
        super(renderManager, new LifeformModel());
        // Assigned after super so it replaces the base renderer's default shadow radius.
        this.shadowRadius = 0.5f;
    }
}
