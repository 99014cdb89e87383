// Stand-in for Blaze3D's DefaultVertexFormat.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    // BLOCK: the 32-byte layout BufferBuilder writes
    public static final VertexFormat f_85811_ = new VertexFormat();
}
