// Stand-in for Minecraft's RenderType.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

// A named render layer with its shader; setup makes that shader current.
public class RenderType {
    private static final ShaderInstance BLOCK = new ShaderInstance("rendertype_solid", true);
    private static final ShaderInstance TRANSLUCENT = new ShaderInstance("rendertype_translucent", true);
    private static final RenderType SOLID = new RenderType("solid", VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType CUTOUT_MIPPED = new RenderType("cutout_mipped", VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType CUTOUT = new RenderType("cutout", VertexFormat.Mode.QUADS, BLOCK);
    private static final RenderType TRANSLUCENT_TYPE = new RenderType("translucent", VertexFormat.Mode.QUADS, TRANSLUCENT);
    private static final RenderType TRANSLUCENT_MOVING = new RenderType("translucent_moving_block",
        VertexFormat.Mode.QUADS, new ShaderInstance("rendertype_translucent_moving_block", false));
    private static final RenderType LINES = new RenderType("lines", VertexFormat.Mode.LINES,
        new ShaderInstance("rendertype_lines", false));

    private final String name;
    private final VertexFormat.Mode mode;
    private final ShaderInstance shader;
    private boolean set;

    protected RenderType(String name, VertexFormat.Mode mode, ShaderInstance shader) {
        this.name = name;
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
        return TRANSLUCENT_TYPE;
    }

    public static RenderType m_110469_() {
        return TRANSLUCENT_MOVING;
    }

    public static RenderType m_110504_() {
        return LINES;
    }

    // A crumbling (block breaking) layer over the given stage texture.
    public static RenderType crumbling(String texture) {
        return new RenderType("crumbling:" + texture, VertexFormat.Mode.QUADS,
            new ShaderInstance("rendertype_crumbling", false));
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public void m_110185_() {
        set = true;
        RenderSystem.setShader(() -> shader);
    }

    public void m_110188_() {
        set = false;
    }

    public boolean isSetUp() {
        return set;
    }

    @Override
    public String toString() {
        return name;
    }
}
