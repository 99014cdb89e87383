// Stand-in for Minecraft's BlockEntityRenderDispatcher.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Matrix4f;

// Each render is recorded (no block entity renderers here).
public class BlockEntityRenderDispatcher {
    private final List<Rendered> rendered = new ArrayList<>();

    public <E extends BlockEntity> void m_112272_(E blockEntity, PoseStack pose, MultiBufferSource buffers,
                                                  int light, int overlay) {
        // Records block entity, pose copy and light; real Minecraft runs the entity's renderer
        // instead.
        rendered.add(new Rendered(blockEntity, new Matrix4f(pose.m_85850_().m_252922_()), light));
    }

    public List<Rendered> rendered() {
        return rendered;
    }

    public record Rendered(BlockEntity blockEntity, Matrix4f pose, int light) {
    }
}
