package com.evvator.createconfigured.client.renderer;

import com.evvator.createconfigured.client.model.SmilerModel;
import com.evvator.createconfigured.entity.SmilerEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for the smiler entity, drawn unlit.
 */
@OnlyIn(Dist.CLIENT)
public class SmilerRenderer extends GeoEntityRenderer<SmilerEntity> {

    public SmilerRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SmilerModel());
    }

    /**
     * Always uses the mod's smiler texture.
     */
    @Override
    public ResourceLocation getTextureLocation(SmilerEntity animatable) {
        // Same path as SmilerModel.getTextureResource; a change in one must be mirrored in the
        // other.
        return ResourceLocation.fromNamespaceAndPath("createconfigured", "textures/entity/smiler.png");
    }

    /**
     * Uses the emissive eyes render type so the entity appears fully lit.
     */
    @Override
    public RenderType getRenderType(SmilerEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The eyes render type ignores world light and blends additively, so dark areas of the
        // texture come out see-through.
        return RenderType.eyes(texture);
    }
}
