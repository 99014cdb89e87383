// Stand-in for Blaze3D's VertexFormat.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        LINES, QUADS
    }
}
