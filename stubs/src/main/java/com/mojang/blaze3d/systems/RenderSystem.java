// Stand-in for Blaze3D's RenderSystem.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

// Holds the current matrices and shader (no GL).
public class RenderSystem {
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static final Matrix4f MODEL_VIEW = new Matrix4f();
    @Nullable private static ShaderInstance shader;

    public static Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static Matrix4f getModelViewMatrix() {
        return MODEL_VIEW;
    }

    public static void setProjectionMatrix(Matrix4f m) {
        PROJECTION.set(m);
    }

    public static void setModelViewMatrix(Matrix4f m) {
        MODEL_VIEW.set(m);
    }

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        // Calls the supplier at once on any thread, whereas Blaze3D records the call for the
        // render thread when it is made off it.
        shader = supplier.get();
    }
}
