/*
 * Handles level render stage events for two jobs: at the after-sky stage it ticks craft meshes
 * once per frame and returns, and at the after-translucent-blocks stage, when the config option is
 * on and the player holds a Shipyard in either hand, it draws a frame around the marked corners.
 * Corner A is required and B falls back to A. The box is drawn in world coordinates by translating
 * by minus the camera position, and its line buffer is flushed at once.
 */
package de.peldedor.quantum.client;

import com.mojang.blaze3d.vertex.PoseStack;

import de.peldedor.quantum.Config;
import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.item.ShipyardItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Draws the selection frame marked with a held Shipyard, and drives the
 * per-frame craft mesh tick.
 */
final class SelectionRenderer {

    private SelectionRenderer() {}

    static void render(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            CraftMesh.tick(); // this hook runs every frame, no timer needed
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS
            || !Config.SHOW_SELECTION.get()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }
        // The main hand wins; if neither hand holds a Shipyard, the offhand stack fails the check
        // below.
        ItemStack stack = mc.f_91074_.m_21205_().m_150930_(ModRegistry.SHIPYARD.get())
            ? mc.f_91074_.m_21205_() : mc.f_91074_.m_21206_();
        if (!stack.m_150930_(ModRegistry.SHIPYARD.get())) {
            return;
        }
        BlockPos a = ShipyardItem.corner(stack, "A");
        if (a == null) {
            return;
        }
        // With A=(5,64,2) and B=(3,66,2) the box spans (3,64,2) to (6,67,3) before inflation, the
        // +1 covering the far blocks fully.
        BlockPos b = ShipyardItem.corner(stack, "B");
        if (b == null) {
            b = a; // one mark is already a selection
        }
        // inclusive block bounds, slightly inflated so the lines don't z-fight
        AABB box = new AABB(
            Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()),
            Math.max(a.m_123341_(), b.m_123341_()) + 1, Math.max(a.m_123342_(), b.m_123342_()) + 1,
            Math.max(a.m_123343_(), b.m_123343_()) + 1)
            .m_82400_(0.004);

        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        pose.m_85836_();
        // Level rendering at this stage is camera-relative, so world coordinates are shifted by
        // minus the camera position.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        // Draws the box edges in a light cyan, fully opaque.
        LevelRenderer.m_109646_(pose, buffers.m_6299_(RenderType.m_110504_()),
            box, 0.2f, 0.9f, 1f, 1f);
        pose.m_85849_();
        // Flushes only the lines render type so the frame is drawn during this stage.
        buffers.m_109912_(RenderType.m_110504_());
    }
}
