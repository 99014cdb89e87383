// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    // position 3 floats, color 4 bytes, uv 2 floats, light 2 shorts, normal 3 bytes + pad
    public static final VertexFormat f_85811_ = new VertexFormat(32);
}
