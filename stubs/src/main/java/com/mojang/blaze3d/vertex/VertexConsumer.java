// Stand-in for Blaze3D's VertexConsumer (no vertices are drawn here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
