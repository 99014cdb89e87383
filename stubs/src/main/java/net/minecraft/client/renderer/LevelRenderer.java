// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer {
    // The twelve edges of the box as line pairs.
    public static void m_109646_(PoseStack pose, VertexConsumer lines, AABB box,
                                 float r, float g, float b, float a) {
        float x0 = (float) box.f_82288_, y0 = (float) box.f_82289_, z0 = (float) box.f_82290_;
        float x1 = (float) box.f_82291_, y1 = (float) box.f_82292_, z1 = (float) box.f_82293_;
        float[][] edges = {
            {x0, y0, z0, x1, y0, z0}, {x0, y0, z0, x0, y1, z0}, {x0, y0, z0, x0, y0, z1},
            {x1, y0, z0, x1, y1, z0}, {x1, y0, z0, x1, y0, z1}, {x0, y1, z0, x1, y1, z0},
            {x0, y1, z0, x0, y1, z1}, {x0, y0, z1, x1, y0, z1}, {x0, y0, z1, x0, y1, z1},
            {x1, y1, z0, x1, y1, z1}, {x1, y0, z1, x1, y1, z1}, {x0, y1, z1, x1, y1, z1},
        };
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        for (float[] e : edges) {
            float nx = Math.signum(e[3] - e[0]), ny = Math.signum(e[4] - e[1]), nz = Math.signum(e[5] - e[2]);
            lines.m_252986_(m, e[0], e[1], e[2]).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
            lines.m_252986_(m, e[3], e[4], e[5]).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
        }
    }
}
