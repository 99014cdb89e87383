/*
 * Turns a craft snapshot's blocks into GPU vertex buffers and draws them. A caller queues a job
 * with bake. Each call to tick works through the queue one job at a time within a fixed time
 * budget, tessellating each block through a CraftLevel view into per-layer builders that all jobs
 * share. When a job's positions are exhausted, finish uploads the recorded layers into a CraftMesh
 * and hands it to the job's callback. A mesh is then drawn directly from its vertex buffers with
 * draw, or re-emitted from its CPU copies through a buffer source with drawBuffered.
 */
package de.peldedor.quantum.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import de.peldedor.quantum.craft.CraftSnapshot;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * One craft's cached geometry: a {@link VertexBuffer} per render layer, an optional CPU-side
 * copy of each layer's vertex data for the buffered render mode, and the craft version it was
 * baked from.
 */
final class CraftMesh implements AutoCloseable {
    /**
     * Sets the order in which draw renders layers and the keys that builder maps into; a render
     * type not identical to one of these is baked into the first.
     */
    private static final RenderType[] LAYERS = {
        RenderType.m_110451_(),   // solid
        RenderType.m_110457_(),
        RenderType.m_110463_(),
        RenderType.m_110466_(),   // translucent
    };
    /**
     * Stride of one baked vertex as drawBuffered reads it: position floats at 0, 4 and 8, colour
     * bytes 12 to 15, texture floats at 16 and 20, two light shorts at 24 and 26, and normal bytes
     * 28 to 30; byte 31 is never read.
     */
    private static final int VERTEX_BYTES = 32;

    /**
     * Only layers that received vertices get an entry, so a lookup can return null and draw skips
     * that layer.
     */
    private final Map<RenderType, VertexBuffer> buffers;
    /** CPU copies of each layer's vertex data that the buffered mode re-emits per frame
     *  through the buffer source; empty unless a CPU copy was requested. */
    private final Map<RenderType, byte[]> cpu;
    /**
     * Copied from the job's snapshot version; bakeNanos is the sum of the job's tick slices, not
     * the wall-clock span from queueing to completion.
     */
    final int version;
    final long bakeNanos;

    private CraftMesh(Map<RenderType, VertexBuffer> buffers, Map<RenderType, byte[]> cpu,
                      int version, long bakeNanos) {
        this.buffers = buffers;
        this.cpu = cpu;
        this.version = version;
        this.bakeNanos = bakeNanos;
    }

    /**
     * Also true when no vertex buffers exist, as after a bake that recorded no vertices or after
     * close.
     */
    boolean hasCpuCopy() {
        return !cpu.isEmpty() || buffers.isEmpty();
    }

    /**
     * Re-emits the cached vertices through the given buffer source, transformed by the pose.
     * Translucent data is drawn through a different render type than it was baked with.
     */
    void drawBuffered(PoseStack pose, MultiBufferSource buffers) {
        // Positions use w = 1 so the pose's translation applies; normals go through the separate
        // normal matrix, which carries rotation but not translation.
        Matrix4f poseMatrix = pose.m_85850_().m_252922_();
        Matrix3f normalMatrix = pose.m_85850_().m_252943_();
        Vector4f position = new Vector4f();
        Vector3f normal = new Vector3f();
        for (Map.Entry<RenderType, byte[]> entry : cpu.entrySet()) {
            RenderType type = entry.getKey() == RenderType.m_110466_()
                ? RenderType.m_110469_()
                : entry.getKey();
            VertexConsumer consumer = buffers.m_6299_(type);
            ByteBuffer vertices = ByteBuffer.wrap(entry.getValue()).order(ByteOrder.nativeOrder());
            // Integer division drops any partial trailing vertex.
            int count = entry.getValue().length / VERTEX_BYTES;
            for (int i = 0; i < count; i++) {
                int o = i * VERTEX_BYTES;
                position.set(vertices.getFloat(o), vertices.getFloat(o + 4), vertices.getFloat(o + 8), 1f)
                    .mul(poseMatrix);
                // Masking turns the signed bytes into 0 to 255, so a stored -1 becomes 255 and
                // then 1.0 after dividing by 255.
                int r = vertices.get(o + 12) & 0xff;
                int g = vertices.get(o + 13) & 0xff;
                int b = vertices.get(o + 14) & 0xff;
                int a = vertices.get(o + 15) & 0xff;
                float u = vertices.getFloat(o + 16);
                float v = vertices.getFloat(o + 20);
                // Packs two unsigned shorts into one int with the first as the low half: shorts
                // 240 and 240 give 240 | 240 << 16 = 15728880.
                int light = (vertices.getShort(o + 24) & 0xffff) | ((vertices.getShort(o + 26) & 0xffff) << 16);
                // Normal bytes stay signed: 127 maps to 1.0 and -127 to -1.0.
                normal.set(
                    vertices.get(o + 28) / 127f,
                    vertices.get(o + 29) / 127f,
                    vertices.get(o + 30) / 127f)
                    .mul(normalMatrix);
                // Every vertex is given the default overlay value, since the cached data stores
                // none.
                consumer.m_5954_(position.x(), position.y(), position.z(),
                    r / 255f, g / 255f, b / 255f, a / 255f, u, v,
                    OverlayTexture.f_118083_,
                    light, normal.x(), normal.y(), normal.z());
            }
        }
    }

    /** Draws all layers at the given pose (craft-local space), relative to the camera. */
    void draw(PoseStack pose) {
        Matrix4f projection = RenderSystem.getProjectionMatrix();
        // Multiplies the current model-view by the craft pose so craft-local positions land in
        // view space; the pose must already be relative to the camera.
        Matrix4f modelView = new Matrix4f(RenderSystem.getModelViewMatrix())
            .mul(pose.m_85850_().m_252922_());
        // Light layer on for the layer draws, off afterwards.
        Minecraft.m_91087_().f_91063_.m_109154_().m_109896_();
        for (RenderType layer : LAYERS) {
            VertexBuffer buffer = buffers.get(layer);
            if (buffer == null) continue;
            // Render-state setup comes before RenderSystem.getShader because it selects the
            // shader; the matching clear below runs even when no shader is set.
            layer.m_110185_();
            ShaderInstance shader = RenderSystem.getShader();
            if (shader != null) {
                // The shader's three-float uniform is reset to zero before drawing, and only if
                // the shader declares it.
                if (shader.f_173320_ != null) shader.f_173320_.m_5889_(0f, 0f, 0f);
                // Bind, draw and unbind run in that order, so the next layer starts with no buffer
                // bound.
                buffer.m_85921_();
                buffer.m_253207_(modelView, projection, shader);
                VertexBuffer.m_85931_();
            }
            layer.m_110188_();
        }
        Minecraft.m_91087_().f_91063_.m_109154_().m_109891_();
    }

    @Override
    public void close() {
        // Frees only the GPU buffers; the CPU copies stay, so drawBuffered still emits them and
        // hasCpuCopy reports true afterwards.
        buffers.values().forEach(VertexBuffer::close);
        buffers.clear();
    }

    /**
     * Incremental meshing spread over client ticks: each request queues a job; each tick
     * meshes blocks until a shared ~4 ms deadline is reached.
     */
    static final class Baking {
        private final CraftSnapshot craft;
        private final List<BlockPos> positions;
        private final boolean keepCpu;
        private final Consumer<CraftMesh> done;
        /**
         * Builders this job has begun, keyed by layer. They are the shared BUILDERS instances, so
         * at most one job may hold begun builders; tick ensures this by finishing a job before it
         * takes the next.
         */
        private final Map<RenderType, BufferBuilder> begun = new IdentityHashMap<>();
        private boolean cancelled;
        private boolean started;
        /**
         * Index of the next position to tessellate; it persists across ticks, so a job resumes
         * where the budget stopped it.
         */
        private int next;
        private long nanos;
        /**
         * Created on the job's first slice and dropped again by finish.
         */
        @Nullable private CraftLevel level;

        private Baking(CraftSnapshot craft, List<BlockPos> positions, boolean keepCpu,
                Consumer<CraftMesh> done) {
            this.craft = craft;
            this.positions = positions;
            this.keepCpu = keepCpu;
            this.done = done;
        }

        /**
         * Only sets a flag; the job is dropped when tick next reaches it, and finish then never
         * invokes its callback.
         */
        void cancel() {
            cancelled = true;
        }
    }

    /**
     * Pending jobs run in arrival order; current holds the one in progress across ticks.
     */
    private static final Deque<Baking> QUEUE = new ArrayDeque<>();
    // Client-thread-only; reused across jobs, one builder per layer.
    private static final Map<RenderType, BufferBuilder> BUILDERS = new HashMap<>();
    /**
     * Four milliseconds of meshing per tick, shared by all jobs processed in that tick.
     */
    private static final long BUDGET_NANOS = 4_000_000;

    /**
     * Only queues the job; nothing is meshed until tick runs. Positions are tessellated in list
     * order, and the returned handle allows cancelling.
     */
    static Baking bake(CraftSnapshot craft, List<BlockPos> positions, boolean keepCpu,
                       Consumer<CraftMesh> done) {
        Baking baking = new Baking(craft, positions, keepCpu, done);
        QUEUE.add(baking);
        return baking;
    }

    @Nullable private static Baking current;

    /** Processes queued jobs until the tick's time budget is spent. */
    static void tick() {
        // One deadline covers every job handled in this call; the random source and pose stack are
        // reused for each block.
        long deadline = System.nanoTime() + BUDGET_NANOS;
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        RandomSource random = RandomSource.m_216327_();
        PoseStack pose = new PoseStack();
        while (System.nanoTime() < deadline) {
            if (current == null) {
                current = QUEUE.poll();
                if (current == null) return;
            }
            Baking job = current;
            long t0 = System.nanoTime();
            // The view is built on the first slice, so the biome is read when baking starts rather
            // than when the job was queued.
            if (!job.started) {
                job.started = true;
                job.level = new CraftLevel(job.craft);
            }
            // A cancelled job is finished without upload, which releases its recorded data; the
            // loop then moves on to the next queued job within the same budget.
            if (job.cancelled) {
                finish(job, false);
                current = null;
                continue;
            }
            // Counts blocks in this slice only, so the clock is read at the 64th, 128th and later
            // blocks; up to 63 blocks can be meshed past the deadline.
            int processed = 0;
            while (job.next < job.positions.size()) {
                tessellate(job, job.positions.get(job.next++), dispatcher, random, pose);
                // Check the clock every 64 blocks.
                if ((++processed & 63) == 0 && System.nanoTime() >= deadline) break;
            }
            // Only this slice's time is added, so time spent on other work between ticks is
            // excluded.
            job.nanos += System.nanoTime() - t0;
            // An unfinished job stays current, and the outer loop exits because the deadline has
            // passed.
            if (job.next >= job.positions.size()) {
                finish(job, true);
                current = null;
            }
        }
    }

    /** Tessellates one block (model and fluid) into the job's per-layer builders. */
    private static void tessellate(Baking job, BlockPos pos, BlockRenderDispatcher dispatcher,
                                   RandomSource random, PoseStack pose) {
        BlockState state = job.craft.m_8055_(pos);
        // A RuntimeException stops this block only; vertices already emitted for it remain in the
        // builders.
        try {
            // Only model-shaped blocks go through the model path, while the fluid step below runs
            // for every block, so a block with both a model and a fluid gets both.
            if (state.m_60799_() == RenderShape.MODEL) {
                BakedModel model = dispatcher.m_110910_(state);
                ModelData data = model.getModelData(job.level, pos, state, ModelData.EMPTY);
                // Seeding from the state's per-position seed keeps random model variants identical
                // on every rebake.
                random.m_188584_(state.m_60726_(pos));
                for (RenderType layer : model.getRenderTypes(state, random, data)) {
                    // The pop sits in finally so a throwing render cannot leave this block's
                    // translation on the shared stack for the next block.
                    pose.m_85836_();
                    try {
                        pose.m_252880_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                        dispatcher.renderBatched(state, pos, job.level, pose, builder(job, layer),
                            true, random, data, layer);
                    } finally {
                        pose.m_85849_();
                    }
                }
            }
            FluidState fluid = state.m_60819_();
            if (!fluid.m_76178_()) {
                RenderType layer = ItemBlockRenderTypes.m_109287_(fluid);
                // Each offset is the coordinate rounded down to a multiple of 16: x = 37 gives 32,
                // and x = -5 gives -16, because the mask floors negative values too.
                dispatcher.m_234363_(pos, job.level,
                    new OffsetConsumer(builder(job, layer),
                        pos.m_123341_() & ~15, pos.m_123342_() & ~15, pos.m_123343_() & ~15),
                    state, fluid);
            }
        } catch (RuntimeException e) {
            // Skip blocks that fail to render.
        }
    }

    /** The job's lazily-begun BufferBuilder for a layer. */
    private static BufferBuilder builder(Baking job, RenderType layer) {
        // Layers not in LAYERS fall back to the first one.
        RenderType key = LAYERS[0];
        // Matching is by identity, so a distinct render type instance that is not one of the
        // LAYERS objects also falls back to the first layer.
        for (RenderType known : LAYERS) if (known == layer) key = known;
        BufferBuilder b = job.begun.get(key);
        if (b == null) {
            // A builder per layer is created once and reused by later jobs; it is begun in quad
            // mode each time a job first touches that layer.
            b = BUILDERS.computeIfAbsent(key, t -> new BufferBuilder(65536));
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
            job.begun.put(key, b);
        }
        return b;
    }

    /** Ends recording; on upload of a live job, uploads each layer (keeping CPU copies if
     *  requested) and hands the mesh to the job's callback, otherwise releases the data. */
    private static void finish(Baking job, boolean upload) {
        Map<RenderType, VertexBuffer> buffers = new HashMap<>();
        Map<RenderType, byte[]> cpu = new HashMap<>();
        for (var b : job.begun.entrySet()) {
            // Ending the builder yields its recorded data; a null result is skipped.
            var rendered = b.getValue().m_231168_();
            if (rendered == null) continue;
            if (upload && !job.cancelled) {
                if (job.keepCpu) {
                    // Reading through a duplicate leaves the rendered buffer's own position
                    // untouched for the upload that follows.
                    ByteBuffer vb = rendered.m_231196_();
                    byte[] copy = new byte[vb.remaining()];
                    vb.duplicate().get(copy);
                    cpu.put(b.getKey(), copy);
                }
                VertexBuffer vbo = new VertexBuffer(VertexBuffer.Usage.STATIC);
                vbo.m_85921_();
                vbo.m_231221_(rendered);
                VertexBuffer.m_85931_();
                buffers.put(b.getKey(), vbo);
            } else {
                // Data of a cancelled or non-uploaded job is released instead of uploaded.
                rendered.m_231200_();
            }
        }
        // Clearing begun means the shared builders are begun afresh by the next job that uses
        // them.
        job.begun.clear();
        if (upload && !job.cancelled) {
            // The callback runs only for a completed job that was not cancelled.
            job.done.accept(new CraftMesh(buffers, cpu, job.craft.version, job.nanos));
        }
        job.level = null;
    }

    /**
     * Read-only level view over the craft's blocks for tessellation: light comes from the
     * craft snapshot, tint from the biome at the player's position.
     */
    static final class CraftLevel implements BlockAndTintGetter {
        private final CraftSnapshot craft;
        /**
         * Read once, at construction, from the player's block position; it is null when there is
         * no level or player, which selects the fixed tint below.
         */
        @Nullable private final Biome biome;

        CraftLevel(CraftSnapshot craft) {
            this.craft = craft;
            var mc = Minecraft.m_91087_();
            this.biome = mc.f_91073_ != null && mc.f_91074_ != null
                ? mc.f_91073_.m_204166_(mc.f_91074_.m_20183_()).m_203334_()
                : null;
        }

        @Override
        public BlockState m_8055_(BlockPos pos) {
            return craft.m_8055_(pos);
        }

        @Override
        public FluidState m_6425_(BlockPos pos) {
            return craft.m_6425_(pos);
        }

        @Nullable
        @Override
        public BlockEntity m_7702_(BlockPos pos) {
            return null;   // no block entities
        }

        @Override
        public float m_7717_(Direction dir, boolean shaded) {
            // Unshaded faces are at full brightness; shaded faces use fixed per-direction factors,
            // with down darkest at 0.5.
            if (!shaded) return 1f;
            return switch (dir) {
                case DOWN -> 0.5f;
                case UP -> 1f;
                case NORTH, SOUTH -> 0.8f;
                case WEST, EAST -> 0.6f;
            };
        }

        @Override
        public LevelLightEngine m_5518_() {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            // Null when no client level is loaded.
            return level != null ? level.m_5518_() : null;
        }

        @Override
        public int m_45517_(LightLayer type, BlockPos pos) {
            // Light comes from the craft snapshot rather than from the world around the craft.
            return type == LightLayer.SKY ? craft.skyLight(pos) : craft.blockLight(pos);
        }

        @Override
        public int m_45524_(BlockPos pos, int darkened) {
            // The larger of darkened sky light and block light wins: sky 15, darkened 4 and block
            // 7 give 11.
            return Math.max(craft.skyLight(pos) - darkened, craft.blockLight(pos));
        }

        @Override
        public boolean m_45527_(BlockPos pos) {
            // Only full sky light of 15 counts as seeing the sky.
            return craft.skyLight(pos) >= 15;
        }

        @Override
        public int m_6171_(BlockPos pos, ColorResolver resolver) {
            // Fixed fallback tint when no biome is available.
            return biome != null ? resolver.m_130045_(biome, pos.m_123341_(), pos.m_123343_())
                : 0x7FB238;
        }

        @Override
        public int m_141928_() {
            return craft.m_141928_();
        }

        @Override
        public int m_141937_() {
            return craft.m_141937_();
        }
    }

    /** Brings the section-local positions the fluid tessellator emits back to craft-local. */
    private record OffsetConsumer(VertexConsumer delegate, float ox, float oy, float oz)
        implements VertexConsumer {

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            // The per-call position path and the whole-vertex path below both add the offset;
            // every other call passes through unchanged.
            delegate.m_5483_(x + ox, y + oy, z + oz);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int r, int g, int b, int a) {
            delegate.m_6122_(r, g, b, a);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v) {
            delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v) {
            delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v) {
            delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float nx, float ny, float nz) {
            delegate.m_5601_(nx, ny, nz);
            return this;
        }

        @Override
        public void m_5752_() {
            delegate.m_5752_();
        }

        @Override
        public void m_5954_(float x, float y, float z, float r, float g, float b, float a,
                            float u, float v, int overlay, int light, float nx, float ny, float nz) {
            delegate.m_5954_(x + ox, y + oy, z + oz, r, g, b, a, u, v, overlay, light, nx, ny, nz);
        }

        @Override
        public void m_7404_(int r, int g, int b, int a) {
            delegate.m_7404_(r, g, b, a);
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }
}
