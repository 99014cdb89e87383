// Stand-in for Minecraft's MultiBufferSource.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // Ending a batch "draws" it: the vertices are counted.
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> building = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new HashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            // Each type keeps its own open builder until endBatch; real Minecraft ends the
            // previous non-fixed batch when another type is asked for.
            return building.computeIfAbsent(type, t -> {
                BufferBuilder b = new BufferBuilder(256 * 32);
                b.m_166779_(t.mode(), DefaultVertexFormat.f_85811_);
                return b;
            });
        }

        public void m_109911_() {
            for (RenderType type : building.keySet().toArray(new RenderType[0])) m_109912_(type);
        }

        public void m_109912_(RenderType type) {
            BufferBuilder b = building.remove(type);
            if (b == null) return;
            BufferBuilder.RenderedBuffer rendered = b.m_231168_();
            if (rendered == null) return;
            type.m_110185_();
            drawn.merge(type, rendered.vertexCount(), Integer::sum);
            type.m_110188_();
        }

        // Stand-in only: vertices drawn so far through the type (for tests)
        public int drawn(RenderType type) {
            return drawn.getOrDefault(type, 0);
        }
    }
}
