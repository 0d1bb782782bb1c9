// Stand-in for GeckoLib's GeoEntityRenderer: rendering loads the model's geometry, texture and
// animation file (failing, as GeckoLib does, when one is missing), runs the animation controllers
// and fails when the animation chosen is not in the file; then asks for the render type's buffer.
package software.bernie.geckolib.renderer;

import com.google.gson.JsonObject;


import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;

/**
 * Nothing is drawn, and no pose stack, light or yaw is passed: the geometry file is parsed only to
 * prove it exists, and render ends by asking for the buffer without writing vertices.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutoutNoCull(texture);
    }

    @Override
    public void render(T entity, float partialTick, MultiBufferSource bufferSource) {
        readJson(model.getModelResource(entity), "model");
        ResourceLocation texture = getTextureLocation(entity);
        Minecraft.getInstance().getTextureManager().getTexture(texture);
        JsonObject animations = readJson(model.getAnimationResource(entity), "animation").getAsJsonObject("animations");
        for (AnimationController<?> controller : entity.getAnimatableInstanceCache().getManagerForId(entity.getId()).getAnimationControllers().values()) {
            controller.process();
            if (controller.getCurrentRawAnimation() == null) continue;
            for (String name : controller.getCurrentRawAnimation().getAnimationNames()) {
                if (animations == null || !animations.has(name)) {
                    throw new IllegalStateException("Unable to find animation: " + name + " for " + entity.getClass().getSimpleName());
                }
            }
        }
        bufferSource.getBuffer(getRenderType(entity, texture, bufferSource, partialTick));
    }

    private static JsonObject readJson(ResourceLocation id, String kind) {
        JsonObject json = ResourceManager.readJson("assets/" + id.getNamespace() + "/" + id.getPath());
        if (json == null) throw new IllegalStateException("Unable to find " + kind + " file: " + id);
        return json;
    }
}
