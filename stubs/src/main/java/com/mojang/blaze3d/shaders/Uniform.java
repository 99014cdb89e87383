// Stand-in for Blaze3D's Uniform.
package com.mojang.blaze3d.shaders;

public class Uniform {
    // set: no GL program to feed
    public void m_5889_(float x, float y, float z) {
    }
}
