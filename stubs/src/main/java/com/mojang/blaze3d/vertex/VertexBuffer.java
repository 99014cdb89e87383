// Stand-in for Blaze3D's VertexBuffer.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

// Keeps what was uploaded and counts its draws (no GPU).
public class VertexBuffer implements AutoCloseable {
    private static final AtomicLong TOTAL_DRAWS = new AtomicLong();
    @Nullable private static VertexBuffer bound;

    private final Usage usage;
    private byte[] data = new byte[0];
    private int vertexCount;
    private int draws;
    private boolean closed;
    @Nullable private Matrix4f lastModelView;

    public VertexBuffer(Usage usage) {
        this.usage = usage;
    }

    public void m_85921_() {
        if (closed) throw new IllegalStateException("VertexBuffer is closed");
        bound = this;
    }

    public static void m_85931_() {
        bound = null;
    }

    public void m_231221_(BufferBuilder.RenderedBuffer rendered) {
        checkBound();
        ByteBuffer src = rendered.m_231196_().duplicate();
        data = new byte[src.remaining()];
        src.get(data);
        vertexCount = rendered.vertexCount();
        rendered.m_231200_();
    }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        checkBound();
        if (shader == null) throw new IllegalArgumentException("no shader");
        lastModelView = new Matrix4f(modelView);
        if (vertexCount > 0) {
            draws++;
            TOTAL_DRAWS.incrementAndGet();
        }
    }

    private void checkBound() {
        if (closed) throw new IllegalStateException("VertexBuffer is closed");
        if (bound != this) throw new IllegalStateException("VertexBuffer is not bound");
    }

    @Override
    public void close() {
        closed = true;
        if (bound == this) bound = null;
    }

    public Usage usage() {
        return usage;
    }

    // What the tests read: the uploaded bytes, vertex count, draws.
    public byte[] uploaded() {
        return data.clone();
    }

    public int vertexCount() {
        return vertexCount;
    }

    public int draws() {
        return draws;
    }

    public boolean closed() {
        return closed;
    }

    @Nullable
    public Matrix4f lastModelView() {
        return lastModelView;
    }

    public static long totalDraws() {
        return TOTAL_DRAWS.get();
    }

    public enum Usage {
        STATIC, DYNAMIC
    }
}
