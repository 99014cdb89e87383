// Stand-in for Blaze3D's VertexFormat.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final int vertexSize;

    public VertexFormat(int vertexSize) {
        this.vertexSize = vertexSize;
    }

    public int vertexSize() {
        return vertexSize;
    }

    public enum Mode {
        LINES, QUADS
    }
}
