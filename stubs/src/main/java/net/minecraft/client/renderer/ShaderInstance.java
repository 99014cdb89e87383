// Stand-in for Minecraft's ShaderInstance.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.shaders.Uniform;

// A shader with its chunk-offset uniform (no GL program).
public class ShaderInstance {
    // CHUNK_OFFSET
    @Nullable
    public final Uniform f_173320_;

    public ShaderInstance(boolean chunkOffset) {
        this.f_173320_ = chunkOffset ? new Uniform() : null;
    }
}
