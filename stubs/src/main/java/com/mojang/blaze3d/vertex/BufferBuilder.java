// Stand-in for Blaze3D's BufferBuilder.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.annotation.Nullable;

// Collects vertices in the 32-byte block layout: pos 3 floats, color 4 bytes, uv 2 floats,
// light 2 shorts, normal 3 bytes + pad (native byte order).
public class BufferBuilder implements VertexConsumer {
    private static final int STRIDE = 32;

    private ByteBuffer bytes;
    private boolean building;
    @Nullable private VertexFormat.Mode mode;
    private int vertices;
    // the vertex being assembled
    private final byte[] current = new byte[STRIDE];
    private final ByteBuffer cur = ByteBuffer.wrap(current).order(ByteOrder.nativeOrder());
    private boolean defaultColor;
    private int dr, dg, db, da;

    public BufferBuilder(int capacity) {
        bytes = ByteBuffer.allocate(Math.max(capacity, STRIDE)).order(ByteOrder.nativeOrder());
    }

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        if (format.vertexSize() != STRIDE) throw new IllegalArgumentException("Only the block format is kept");
        building = true;
        this.mode = mode;
        vertices = 0;
        bytes.clear();
    }

    // Ends recording: the collected vertices, or null when none were added.
    @Nullable
    public RenderedBuffer m_231168_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        if (vertices == 0) return null;
        ByteBuffer copy = ByteBuffer.allocate(vertices * STRIDE).order(ByteOrder.nativeOrder());
        copy.put(bytes.array(), 0, vertices * STRIDE).flip();
        return new RenderedBuffer(copy, vertices, mode);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        java.util.Arrays.fill(current, (byte) 0);
        cur.putFloat(0, (float) x).putFloat(4, (float) y).putFloat(8, (float) z);
        if (defaultColor) m_6122_(dr, dg, db, da);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        current[12] = (byte) r;
        current[13] = (byte) g;
        current[14] = (byte) b;
        current[15] = (byte) a;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        cur.putFloat(16, u).putFloat(20, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this; // the block layout has no overlay element
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        cur.putShort(24, (short) u).putShort(26, (short) v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        current[28] = normalByte(nx);
        current[29] = normalByte(ny);
        current[30] = normalByte(nz);
        return this;
    }

    private static byte normalByte(float f) {
        return (byte) Math.round(Math.max(-1f, Math.min(1f, f)) * 127f);
    }

    @Override
    public void m_5752_() {
        if (!building) throw new IllegalStateException("Not building!");
        if (bytes.remaining() < STRIDE) {
            ByteBuffer grown = ByteBuffer.allocate(bytes.capacity() * 2).order(ByteOrder.nativeOrder());
            grown.put(bytes.array(), 0, bytes.position());
            bytes = grown;
        }
        bytes.put(current);
        vertices++;
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        defaultColor = true;
        dr = r;
        dg = g;
        db = b;
        da = a;
    }

    @Override
    public void m_141991_() {
        defaultColor = false;
    }

    // The vertex bytes of one finished recording.
    public static final class RenderedBuffer {
        private final ByteBuffer vertexBuffer;
        private final int vertexCount;
        @Nullable private final VertexFormat.Mode mode;
        private boolean released;

        RenderedBuffer(ByteBuffer vertexBuffer, int vertexCount, @Nullable VertexFormat.Mode mode) {
            this.vertexBuffer = vertexBuffer;
            this.vertexCount = vertexCount;
            this.mode = mode;
        }

        public ByteBuffer m_231196_() {
            if (released) throw new IllegalStateException("Buffer has been released");
            return vertexBuffer;
        }

        public int vertexCount() {
            return vertexCount;
        }

        @Nullable
        public VertexFormat.Mode mode() {
            return mode;
        }

        public boolean released() {
            return released;
        }

        public void m_231200_() {
            released = true;
        }
    }
}
