// Stand-in for Blaze3D's PoseStack.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    // pushPose / popPose
    public void m_85836_() {
        Pose top = stack.peek();
        stack.push(new Pose(new Matrix4f(top.m_252922_), new Matrix3f(top.m_252943_)));
    }

    public void m_85849_() {
        stack.pop();
    }

    // last
    public Pose m_85850_() {
        return stack.peek();
    }

    // translate
    public void m_252880_(float x, float y, float z) {
        stack.peek().m_252922_.translate(x, y, z);
    }

    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    // mulPose
    public void m_252781_(Quaternionf rotation) {
        stack.peek().m_252922_.rotate(rotation);
        stack.peek().m_252943_.rotate(rotation);
    }

    // pose and normal matrices
    public record Pose(Matrix4f m_252922_, Matrix3f m_252943_) {
    }
}
