// Stand-in for Blaze3D's Uniform.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private final float[] values = new float[4];

    public Uniform(String name) {
        this.name = name;
    }

    public void m_5889_(float x, float y, float z) {
        values[0] = x;
        values[1] = y;
        values[2] = z;
    }

    public String name() {
        return name;
    }

    public float[] values() {
        return values.clone();
    }
}
