/*
 * Renders a craft projection from client-side synced data: it takes the entity's snapshot and the
 * client's mesh entry for its craft id, rotates the pose stack by the interpolated render pose and
 * shifts it by minus the craft pivot, then draws every section mesh and every block entity in
 * craft-local block coordinates. When the current hover hit belongs to this entity, it also draws
 * a selection outline and, while breaking, the crack overlay. All of this sits inside one outer
 * push/pop pair, and the static counters add up time and call counts across all projections.
 */
package de.peldedor.quantum.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.SheetedDecalTextureGenerator;
import com.mojang.blaze3d.vertex.VertexConsumer;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.CraftRaycast;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the craft: its section meshes and block entities under a transform
 * that applies the projection's rotation around the craft's own pivot.
 */
public class ProjectionRenderer extends EntityRenderer<QuantumProjection> {

    /** Accumulated draw time and number of draws, for profiling. */
    static long drawNanos;
    /**
     * Incremented once per completed render, so drawNanos / draws gives mean time per draw;
     * renders that return early for unsynced crafts count in neither.
     */
    static int draws;

    public ProjectionRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f; // no shadow
    }

    @Override
    public void m_7392_(QuantumProjection entity, float entityYaw, float partialTick,
        PoseStack pose, MultiBufferSource buffers, int packedLight) {
        CraftSnapshot craft = entity.snapshot();
        ClientCrafts.Entry entry = ClientCrafts.get(entity.craftId());
        if (craft == null || entry == null) {
            return; // nothing synced to draw yet
        }
        // Timing starts after the null checks, so only renders that actually draw are measured.
        long start = System.nanoTime();
        ProjectionPose rendered = entity.renderPose(partialTick);
        pose.m_85836_();
        // Rotation is applied before the pivot offset, so a local point p lands at rotation·(p −
        // pivot); with pivot (3,0,3), local (3,0,3) sits at the entity origin and the rest turns
        // around it.
        pose.m_252781_(rendered.rotation());
        pose.m_85837_(-craft.pivot.f_82479_, -craft.pivot.f_82480_, -craft.pivot.f_82481_);
        // Read once per render, so every section of this craft makes its path choice against the
        // same setting.
        boolean buffered = ClientCrafts.buffered();
        for (CraftMesh mesh : entry.sections.values()) {
            // sections without a CPU copy can only take the VBO path
            if (buffered && mesh.hasCpuCopy()) {
                mesh.drawBuffered(pose, buffers);
            } else {
                mesh.draw(pose);
            }
        }

        BlockEntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_167982_();
        entry.blockEntities.forEach((p, be) -> {
            // Each block entity gets its own pushed pose, translated to its craft-local block
            // position.
            pose.m_85836_();
            pose.m_252880_(p.m_123341_(), p.m_123342_(), p.m_123343_());
            // Remembers the pose pushed for this block entity so the catch can unwind to exactly
            // this level before the normal pop below.
            PoseStack.Pose own = pose.m_85850_();
            // Light comes from the craft snapshot's own stored block and sky light at the local
            // position, not from the world around the projection.
            int light = LightTexture.m_109885_(craft.blockLight(p), craft.skyLight(p));
            try {
                dispatcher.m_112272_(be, pose, buffers, light, OverlayTexture.f_118083_);
            } catch (RuntimeException ignored) {
                // a broken third-party BER must not take the whole craft down;
                // drop what it pushed and did not pop
                while (pose.m_85850_() != own) pose.m_85849_();
            }
            // Pops the per-block-entity pose, leaving the craft transform on top for the next
            // entry.
            pose.m_85849_();
        });

        // outline of the hovered block, in craft space
        CraftRaycast.Hit hover = ClientInteraction.hover();
        // Only the projection the hover raycast hit gets the outline; other crafts drawn in the
        // same frame skip this block.
        if (hover != null && hover.projection() == entity) {
            BlockPos hitPos = hover.local().m_82425_();
            // The shape is read from the snapshot, not the world, with a collision context built
            // from the local player.
            VoxelShape shape = craft.m_8055_(hitPos)
                .m_60651_(craft, hitPos, CollisionContext.m_82750_(Minecraft.m_91087_().f_91074_));
            outline(pose, buffers.m_6299_(RenderType.m_110504_()), shape, hitPos);

            // break progress on the hovered block
            float progress = ClientInteraction.breakProgress();
            // Zero progress means no block is being broken, so no cracks are drawn.
            if (progress > 0f) {
                cracks(pose, craft, hitPos, progress);
            }
        }

        // Matches the push before the rotation, restoring the caller's pose.
        pose.m_85849_();
        drawNanos += System.nanoTime() - start;
        draws++;
    }

    /** The block-breaking stages, over the hovered block wherever it is. */
    private static void cracks(PoseStack pose, CraftSnapshot craft, BlockPos at, float progress) {
        Minecraft mc = Minecraft.m_91087_();
        // Maps progress to one of ten stages 0..9: 0.35 gives 3, and 1.0 would give 10 but is
        // clamped to 9.
        int stage = Math.min(9, (int) (progress * 10));
        // A separate buffer source, flushed at the end of this method, so the crack layer is drawn
        // right away rather than with the buffers passed to render.
        MultiBufferSource.BufferSource crumbling = mc.m_91269_().m_110108_();
        pose.m_85836_();
        pose.m_252880_(at.m_123341_(), at.m_123342_(), at.m_123343_());
        VertexConsumer consumer = new SheetedDecalTextureGenerator(
            crumbling.m_6299_(ModelBakery.f_119229_.get(stage)),
            pose.m_85850_().m_252922_(), pose.m_85850_().m_252943_(), 1f);
        // Renders the block's model through the decal consumer, with the snapshot wrapped as a
        // level view so the model reads craft data.
        mc.m_91289_().m_110918_(craft.m_8055_(at), at,
            new CraftMesh.CraftLevel(craft), pose, consumer);
        pose.m_85849_();
        crumbling.m_109911_();
    }

    /** The block-selection box, in translucent black. */
    private static void outline(PoseStack pose, VertexConsumer lines, VoxelShape shape, BlockPos at) {
        Matrix4f matrix = pose.m_85850_().m_252922_();
        Matrix3f normal = pose.m_85850_().m_252943_();
        // Called once per edge of the shape, with both endpoints relative to the block.
        shape.m_83224_((x1, y1, z1, x2, y2, z2) -> {
            float dx = (float) (x2 - x1), dy = (float) (y2 - y1), dz = (float) (z2 - z1);
            // The normalized edge direction is used as the line normal; an edge from (0,0,0) to
            // (1,0,0) gives (1,0,0).
            float len = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len;
            dy /= len;
            dz /= len;
            // The pose is not translated here, unlike in cracks, so each endpoint adds the block
            // position itself.
            lines.m_252986_(matrix, (float) (x1 + at.m_123341_()), (float) (y1 + at.m_123342_()), (float) (z1 + at.m_123343_()))
                .m_85950_(0f, 0f, 0f, 0.45f)
                .m_252939_(normal, dx, dy, dz)
                .m_5752_();
            lines.m_252986_(matrix, (float) (x2 + at.m_123341_()), (float) (y2 + at.m_123342_()), (float) (z2 + at.m_123343_()))
                .m_85950_(0f, 0f, 0f, 0.45f)
                .m_252939_(normal, dx, dy, dz)
                .m_5752_();
        });
    }

    @Override
    public ResourceLocation m_5478_(QuantumProjection entity) {
        return InventoryMenu.f_39692_;
    }
}
