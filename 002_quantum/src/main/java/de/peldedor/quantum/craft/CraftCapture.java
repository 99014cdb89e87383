package de.peldedor.quantum.craft;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Clearable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

/**
 * Captures the region between two marked corners of a world into the
 * Quantum dimension and spawns a projection of it in place.
 *
 * Runs synchronously; the size limits passed in keep a capture from
 * freezing the main thread.
 */
public final class CraftCapture {

    /** Capture mode: COPY keeps the source region, MOVE clears it. */
    public enum Mode { COPY, MOVE }

    /** What a capture run hands back: the new craft, or why there is none. */
    public record Result(@Nullable Craft craft, @Nullable QuantumProjection projection, @Nullable Component error) {

        static Result fail(String key, Object... args) {
            return new Result(null, null, Component.m_237110_(key, args));
        }
    }

    /** Update clients, skip neighbour shape updates. */
    static final int PLACE_FLAGS = 18;

    /** Update clients, skip neighbour shape updates and drops. */
    private static final int REMOVE_FLAGS = 50;

    private CraftCapture() {}

    /** Blocks that are not part of a craft: air, fluids and a few special blocks. */
    public static boolean skip(BlockState s) {
        return s.m_60795_()
            || s.m_60734_() instanceof LiquidBlock
            || s.m_60713_(Blocks.f_50752_)
            || s.m_60713_(Blocks.f_50454_)
            || s.m_60713_(Blocks.f_50375_)
            || s.m_60713_(Blocks.f_50257_)
            || s.m_60713_(Blocks.f_50142_)
            || s.m_60713_(Blocks.f_50446_);
    }

    /**
     * Copies the region into a new craft plot in the Quantum dimension and
     * spawns its projection where the region was. MOVE also clears the
     * source blocks.
     */
    public static Result capture(ServerLevel source, BlockPos a, BlockPos b, Mode mode,
        @Nullable UUID owner, int maxSize, int maxBlocks) {
        ServerLevel quantum = QuantumDimension.level(source.m_7654_());
        if (quantum == null) {
            return Result.fail("message.rkdquantum.no_dimension");
        }
        if (QuantumDimension.is(source)) {
            return Result.fail("message.rkdquantum.in_quantum");
        }

        BoundingBox bb = BoundingBox.m_162375_(a, b);
        if (bb.m_71056_() > maxSize || bb.m_71057_() > maxSize || bb.m_71058_() > maxSize) {
            return Result.fail("message.rkdquantum.too_big", maxSize);
        }
        int count = 0;
        for (BlockPos p : BlockPos.m_121976_(bb.m_162395_(), bb.m_162396_(), bb.m_162398_(), bb.m_162399_(), bb.m_162400_(), bb.m_162401_())) {
            if (!skip(source.m_8055_(p))) {
                count++;
            }
        }
        if (count == 0) {
            return Result.fail("message.rkdquantum.empty");
        }
        if (count > maxBlocks) {
            return Result.fail("message.rkdquantum.too_many", count, maxBlocks);
        }

        CraftRegistry registry = CraftRegistry.get(source.m_7654_());
        BlockPos min = new BlockPos(bb.m_162395_(), bb.m_162396_(), bb.m_162398_());
        Craft craft = registry.create("", owner, new BlockPos(bb.m_71056_(), bb.m_71057_(), bb.m_71058_()));

        for (BlockPos p : BlockPos.m_121976_(bb.m_162395_(), bb.m_162396_(), bb.m_162398_(), bb.m_162399_(), bb.m_162400_(), bb.m_162401_())) {
            BlockState state = source.m_8055_(p);
            if (!skip(state)) {
                quantum.m_7731_(craft.toQuantum(p.m_121996_(min)), state, PLACE_FLAGS);
            }
        }
        for (BlockPos p : BlockPos.m_121976_(bb.m_162395_(), bb.m_162396_(), bb.m_162398_(), bb.m_162399_(), bb.m_162400_(), bb.m_162401_())) {
            BlockEntity be = source.m_7702_(p);
            if (be != null && !skip(source.m_8055_(p))) {
                CompoundTag tag = be.m_187482_();
                // the placed block created its own block entity; copy the data over
                BlockEntity copy = quantum.m_7702_(craft.toQuantum(p.m_121996_(min)));
                if (copy != null) {
                    copy.m_142466_(tag);
                    copy.m_6596_();
                }
            }
        }

        // a move makes room; a copy leaves the original exactly as it was
        if (mode == Mode.MOVE) {
            for (BlockPos p : BlockPos.m_121976_(bb.m_162395_(), bb.m_162396_(), bb.m_162398_(), bb.m_162399_(), bb.m_162400_(), bb.m_162401_())) {
                BlockState state = source.m_8055_(p);
                if (skip(state)) {
                    continue;
                }
                Clearable.m_18908_(source.m_7702_(p));
                source.m_7731_(p, state.m_60819_().m_76188_(), REMOVE_FLAGS);
            }
        }

        ServerCrafts.rescan(source.m_7654_(), craft.id);
        ServerCrafts.markDirty(craft.id);

        QuantumProjection projection = new QuantumProjection(ModRegistry.PROJECTION.get(), source);
        projection.setCraftId(craft.id);
        projection.setPose(min.m_123341_() + craft.pivot.f_82479_, min.m_123342_() + craft.pivot.f_82480_, min.m_123343_() + craft.pivot.f_82481_, 0f);
        if (mode == Mode.COPY) {
            // the copy overlaps the untouched original; ignore that region
            projection.setIgnoreBox(new AABB(
                bb.m_162395_(), bb.m_162396_(), bb.m_162398_(),
                bb.m_162399_() + 1, bb.m_162400_() + 1, bb.m_162401_() + 1));
        }
        source.m_7967_(projection);
        return new Result(craft, projection, null);
    }
}
