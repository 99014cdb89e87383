// Stand-in for Minecraft's ShaderInstance.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.Uniform;

import javax.annotation.Nullable;

// A named shader with its chunk-offset uniform (no GL program).
public class ShaderInstance {
    private final String name;
    @Nullable public final Uniform f_173320_;

    public ShaderInstance(String name, boolean chunkOffset) {
        this.name = name;
        this.f_173320_ = chunkOffset ? new Uniform("ChunkOffset") : null;
    }

    public String name() {
        return name;
    }
}
