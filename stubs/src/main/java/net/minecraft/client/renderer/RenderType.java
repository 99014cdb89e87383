// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

// A render layer with its shader; setup makes that shader current.
public class RenderType {
    private static final ShaderInstance BLOCK = new ShaderInstance(true);
    private static final RenderType SOLID = new RenderType(VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType CUTOUT_MIPPED = new RenderType(VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType CUTOUT = new RenderType(VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType TRANSLUCENT = new RenderType(VertexFormat.Mode.QUADS, new ShaderInstance(true));
    private static final RenderType TRANSLUCENT_MOVING = new RenderType(VertexFormat.Mode.QUADS, new ShaderInstance(false));
    private static final RenderType LINES = new RenderType(VertexFormat.Mode.LINES, new ShaderInstance(false));

    private final VertexFormat.Mode mode;
    private final ShaderInstance shader;

    protected RenderType(VertexFormat.Mode mode, ShaderInstance shader) {
        this.mode = mode;
        this.shader = shader;
    }

    public static RenderType m_110451_() {
        return SOLID;
    }

    public static RenderType m_110457_() {
        return CUTOUT_MIPPED;
    }

    public static RenderType m_110463_() {
        return CUTOUT;
    }

    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    public static RenderType m_110469_() {
        return TRANSLUCENT_MOVING;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    // a crumbling (block breaking) layer
    public static RenderType crumbling() {
        return new RenderType(VertexFormat.Mode.QUADS, new ShaderInstance(false));
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    // setupRenderState / clearRenderState
    public void m_110185_() {
        // Only makes the shader current; real setup also applies texture, blending, depth and
        // other state.
        RenderSystem.setShader(() -> shader);
    }

    /**
     * Empty here; real Minecraft runs the matching clear steps.
     */
    public void m_110188_() {
    }
}
