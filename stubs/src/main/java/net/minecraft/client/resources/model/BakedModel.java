// Stand-in for Minecraft's BakedModel (with Forge's model-data and render-type methods).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    default ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        return data;
    }

    /**
     * Returns a List here; Forge returns a ChunkRenderTypeSet.
     */
    List<RenderType> getRenderTypes(BlockState state, RandomSource random, ModelData data);
}
