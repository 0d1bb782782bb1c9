// Stand-in for Minecraft's MultiBufferSource: the buffer source keeps the render types asked for.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final List<RenderType> requested = new ArrayList<>();

        @Override public VertexConsumer getBuffer(RenderType type) {
            requested.add(type);
            return new VertexConsumer() {};
        }
    }
}
