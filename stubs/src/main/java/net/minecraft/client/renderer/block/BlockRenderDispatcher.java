// Stand-in for Minecraft's BlockRenderDispatcher (with Forge's renderBatched).
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

// Every block is drawn as the six faces of its unit cube.
public class BlockRenderDispatcher {
    // corners of each face, in Direction order
    private static final float[][][] FACES = {
        {{0, 0, 1}, {0, 0, 0}, {1, 0, 0}, {1, 0, 1}},
        {{0, 1, 0}, {0, 1, 1}, {1, 1, 1}, {1, 1, 0}},
        {{1, 1, 0}, {1, 0, 0}, {0, 0, 0}, {0, 1, 0}},
        {{0, 1, 1}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}},
        {{0, 1, 0}, {0, 0, 0}, {0, 0, 1}, {0, 1, 1}},
        {{1, 1, 1}, {1, 0, 1}, {1, 0, 0}, {1, 1, 0}},
    };
    private static final float[][] UV = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};

    private final BakedModel cube = (state, random, data) ->
        List.of(state.m_60815_() ? RenderType.m_110451_() : RenderType.m_110463_());

    public BakedModel m_110910_(BlockState state) {
        return cube;
    }

    public void renderBatched(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack pose,
                              VertexConsumer consumer, boolean checkSides, RandomSource random,
                              ModelData data, RenderType type) {
        // Ignores checkSides, state, type and model data: every call emits all six faces of a unit
        // cube, where real Minecraft renders the block's model with hidden faces culled.
        cube(pose.m_85850_().m_252922_(), pose.m_85850_().m_252943_(), level, pos, consumer, 0, 0, 0, 1f);
    }

    public void m_110918_(BlockState state, BlockPos pos, BlockAndTintGetter level, PoseStack pose,
                          VertexConsumer consumer) {
        cube(pose.m_85850_().m_252922_(), pose.m_85850_().m_252943_(), level, pos, consumer, 0, 0, 0, 1f);
    }

    // renderLiquid: section-relative, lower top under open air
    public void m_234363_(BlockPos pos, BlockAndTintGetter level, VertexConsumer consumer,
                          BlockState state, FluidState fluid) {
        // The top is 8/9 when the block above holds no fluid, else 1, whatever this fluid's own
        // level; real Minecraft derives corner heights from fluid amounts and neighbours.
        float top = level.m_6425_(pos.m_121945_(Direction.UP)).m_76178_() ? 8f / 9f : 1f;
        cube(new Matrix4f(), new Matrix3f(), level, pos, consumer,
            pos.m_123341_() & 15, pos.m_123342_() & 15, pos.m_123343_() & 15, top);
    }

    private static void cube(Matrix4f pose, Matrix3f normals, BlockAndTintGetter level, BlockPos pos,
                             VertexConsumer consumer, float ox, float oy, float oz, float height) {
        Vector4f p = new Vector4f();
        Vector3f n = new Vector3f();
        for (Direction dir : Direction.values()) {
            BlockPos side = pos.m_121945_(dir);
            int light = LightTexture.m_109885_(level.m_45517_(LightLayer.BLOCK, side),
                level.m_45517_(LightLayer.SKY, side));
            float shade = level.m_7717_(dir, true);
            normals.transform(n.set(dir.m_122429_(), dir.m_122430_(), dir.m_122431_()));
            float[][] face = FACES[dir.ordinal()];
            for (int i = 0; i < 4; i++) {
                pose.transform(p.set(ox + face[i][0], oy + face[i][1] * height, oz + face[i][2], 1f));
                consumer.m_5954_(p.x, p.y, p.z, shade, shade, shade, 1f, UV[i][0], UV[i][1],
                    OverlayTexture.f_118083_, light, n.x, n.y, n.z);
            }
        }
    }
}
