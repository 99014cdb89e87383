// Stand-in for Blaze3D's BufferBuilder.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javax.annotation.Nullable;

// 32-byte vertices: pos 3 floats, color 4 bytes, uv 2 floats, light 2 shorts, normal 3+1 bytes.
public class BufferBuilder implements VertexConsumer {
    private static final int STRIDE = 32;

    private ByteBuffer bytes;
    private int vertices;
    // the vertex being assembled
    private final byte[] current = new byte[STRIDE];
    private final ByteBuffer cur = ByteBuffer.wrap(current).order(ByteOrder.nativeOrder());
    private boolean defaultColor;
    private int dr, dg, db, da;

    public BufferBuilder(int capacity) {
        bytes = ByteBuffer.allocate(Math.max(capacity, STRIDE)).order(ByteOrder.nativeOrder());
    }

    // begin
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        // Mode and format are ignored, so every vertex gets the fixed 32-byte layout, and a second
        // begin without an end just starts over; Minecraft's builder lays vertices out by the
        // given format and throws when it is already building.
        vertices = 0;
        bytes.clear();
    }

    // end: null when no vertex was added
    @Nullable
    public RenderedBuffer m_231168_() {
        if (vertices == 0) return null;
        ByteBuffer copy = ByteBuffer.allocate(vertices * STRIDE).order(ByteOrder.nativeOrder());
        copy.put(bytes.array(), 0, vertices * STRIDE).flip();
        return new RenderedBuffer(copy, vertices);
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        Arrays.fill(current, (byte) 0);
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

    /**
     * Release frees nothing here, unlike Minecraft's, which hands the space back to its builder.
     */
    public record RenderedBuffer(ByteBuffer m_231196_, int vertexCount) {
        // release: nothing to free
        public void m_231200_() {
        }
    }
}
