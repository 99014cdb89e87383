// Stand-in for Blaze3D's VertexBuffer.
package com.mojang.blaze3d.vertex;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

// Keeps the uploaded vertex count and counts the draws (no GPU).
public class VertexBuffer implements AutoCloseable {
    private static final AtomicLong TOTAL_DRAWS = new AtomicLong();
    private int vertexCount;

    /**
     * Usage is ignored here, while Blaze3D passes it to GL.
     */
    public VertexBuffer(Usage usage) {
    }

    // bind / unbind: nothing to bind
    public void m_85921_() {
    }

    public static void m_85931_() {
    }

    // upload
    public void m_231221_(BufferBuilder.RenderedBuffer rendered) {
        vertexCount = rendered.vertexCount();
        rendered.m_231200_();
    }

    // drawWithShader
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        if (vertexCount > 0) {
            TOTAL_DRAWS.incrementAndGet();
        }
    }

    @Override
    public void close() {
    }

    public static long totalDraws() {
        return TOTAL_DRAWS.get();
    }

    public enum Usage {
        STATIC
    }
}
