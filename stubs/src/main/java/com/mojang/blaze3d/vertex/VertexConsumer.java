// Stand-in for Blaze3D's VertexConsumer.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_5601_(float nx, float ny, float nz);

    void m_5752_();

    // color, uv, overlay, light: ignored unless a consumer keeps them
    default VertexConsumer m_6122_(int r, int g, int b, int a) {
        // Blaze3D declares color, uv, overlayCoords and uv2 abstract; these defaults drop the
        // values.
        return this;
    }

    default VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    default VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    default VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    // defaultColor / unsetDefaultColor
    default void m_7404_(int r, int g, int b, int a) {
    }

    /**
     * Both default-colour methods do nothing here, whereas in Blaze3D they are abstract.
     */
    default void m_141991_() {
    }

    default void m_5954_(float x, float y, float z, float r, float g, float b, float a,
                         float u, float v, int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_85950_(r, g, b, a);
        m_7421_(u, v);
        m_7122_(overlay & 0xffff, overlay >>> 16);
        m_7120_(light & 0xffff, light >>> 16);
        m_5601_(nx, ny, nz);
        m_5752_();
    }

    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f p = pose.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(p.x(), p.y(), p.z());
    }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }
}
