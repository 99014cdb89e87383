// Stand-in for Blaze3D's SheetedDecalTextureGenerator.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

// Sets uvs from the untransformed position on the plane the normal faces.
public class SheetedDecalTextureGenerator implements VertexConsumer {
    private final VertexConsumer delegate;
    private final Matrix4f inversePose;
    private final Matrix3f inverseNormal;
    private final float textureScale;
    private final Vector3f pos = new Vector3f();
    private final Vector3f normal = new Vector3f(0, 1, 0);

    public SheetedDecalTextureGenerator(VertexConsumer delegate, Matrix4f pose, Matrix3f normal,
                                        float textureScale) {
        this.delegate = delegate;
        this.inversePose = new Matrix4f(pose).invert();
        this.inverseNormal = new Matrix3f(normal).invert();
        this.textureScale = textureScale;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        pos.set((float) x, (float) y, (float) z);
        normal.set(0, 1, 0);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        normal.set(nx, ny, nz);
        return this;
    }

    @Override
    public void m_5752_() {
        Vector3f n = inverseNormal.transform(new Vector3f(normal));
        Vector4f p = inversePose.transform(new Vector4f(pos.x, pos.y, pos.z, 1f));
        float ax = Math.abs(n.x), ay = Math.abs(n.y), az = Math.abs(n.z);
        float u, v;
        if (ay >= ax && ay >= az) {
            u = p.x;
            v = n.y > 0 ? -p.z : p.z;
        } else if (ax >= az) {
            u = n.x > 0 ? -p.z : p.z;
            v = -p.y;
        } else {
            u = n.z > 0 ? p.x : -p.x;
            v = -p.y;
        }
        // Light and overlay are fixed here; Minecraft's generator forwards whatever the caller set
        // through overlayCoords and uv2.
        delegate.m_5483_(pos.x, pos.y, pos.z).m_6122_(255, 255, 255, 255)
            .m_7421_(-u * textureScale, -v * textureScale).m_7122_(0, 10)
            .m_7120_(0xF0, 0xF0).m_5601_(normal.x, normal.y, normal.z);
        delegate.m_5752_();
    }
}
