// Stand-in for Blaze3D's RenderSystem: keeps the render state it is given (nothing is drawn).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Only stores what it is given in fields, whereas Blaze3D's RenderSystem passes these calls on to
 * OpenGL.
 */
public final class RenderSystem {
    private static final float[] clearColor = new float[4];
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static Supplier<ShaderInstance> shader;
    private static boolean blend;

    public static void clearColor(float r, float g, float b, float a) {
        clearColor[0] = r; clearColor[1] = g; clearColor[2] = b; clearColor[3] = a;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }
    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTextures[unit] = texture; }
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }

    private RenderSystem() {}
}
