// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class LevelRenderer {
    // renderLineBox: the twelve edges of the box as line pairs
    public static void m_109646_(PoseStack pose, VertexConsumer lines, AABB box, float r, float g, float b, float a) {
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        Shapes.m_83048_(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_)
                .m_83224_((x0, y0, z0, x1, y1, z1) -> {
                    float nx = (float) Math.signum(x1 - x0), ny = (float) Math.signum(y1 - y0), nz = (float) Math.signum(z1 - z0);
                    lines.m_252986_(m, (float) x0, (float) y0, (float) z0).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
                    lines.m_252986_(m, (float) x1, (float) y1, (float) z1).m_85950_(r, g, b, a).m_252939_(n, nx, ny, nz).m_5752_();
                });
    }
}
