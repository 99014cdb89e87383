/*
 * Builds crafts from block maps keyed by craft-local position. connect returns a copy in which
 * each cross-collision block has its four horizontal side flags recomputed only from neighbours in
 * the same map, so sides facing blocks outside the set are turned off. create sizes the craft from
 * the largest x, y and z keys, takes a plot from the registry, replaces the default pivot, places
 * every block into the Quantum dimension, then marks the registry dirty and rescans the craft.
 */
package de.peldedor.quantum.craft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.CrossCollisionBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.Vec3;

/** Puts block sets into the Quantum dimension and registers them as crafts. */
public final class CraftFactory {

    private CraftFactory() {}

    /**
     * Recomputes the horizontal side connections of fences, panes and bars
     * against the other blocks in the same set.
     */
    public static Map<BlockPos, BlockState> connect(Map<BlockPos, BlockState> blocks) {
        // Updates go into a copy while neighbours are read from the input, so each check sees
        // original states and the input map is left unchanged.
        Map<BlockPos, BlockState> out = new HashMap<>(blocks);
        blocks.forEach((pos, state) -> {
            if (!(state.m_60734_() instanceof CrossCollisionBlock)) {
                return;
            }
            BlockState updated = state;
            for (Direction dir : Direction.Plane.HORIZONTAL) {
                BlockState neighbor = blocks.get(pos.m_121945_(dir));
                // A neighbour missing from the map always disconnects; otherwise it connects to
                // another cross-collision block or to a state that passes a test run against an
                // empty block getter at the origin, with no world context.
                boolean connect = neighbor != null
                    && (neighbor.m_60734_() instanceof CrossCollisionBlock
                        || neighbor.m_60804_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_));
                // The default branch covers WEST, the only other horizontal direction.
                BooleanProperty side = switch (dir) {
                    case NORTH -> CrossCollisionBlock.f_52309_;
                    case SOUTH -> CrossCollisionBlock.f_52311_;
                    case EAST -> CrossCollisionBlock.f_52310_;
                    default -> CrossCollisionBlock.f_52312_;
                };
                // States without this side property are left as they are; neighbor is only
                // dereferenced when connect is true, which implies it is non-null.
                if (updated.m_61138_(side)) {
                    // a fence never connects to iron bars
                    updated = updated.m_61124_(side, connect
                        && !(state.m_60734_() instanceof FenceBlock
                            && neighbor.m_60734_() instanceof IronBarsBlock));
                }
            }
            out.put(pos, updated);
        });
        return out;
    }

    /** {@code blocks} keys are relative to the craft's own corner. */
    public static Craft create(MinecraftServer server, String name,
        Map<BlockPos, BlockState> blocks, Vec3 pivot, UUID owner) {
        ServerLevel quantum = QuantumDimension.level(server);
        if (quantum == null) {
            throw new IllegalStateException("Quantum dimension missing");
        }

        // Maxima start at 0; keys (0,0,0) and (4,2,1) give a size of (5,3,2).
        int mx = 0, my = 0, mz = 0;
        for (BlockPos p : blocks.keySet()) {
            mx = Math.max(mx, p.m_123341_());
            my = Math.max(my, p.m_123342_());
            mz = Math.max(mz, p.m_123343_());
        }

        // The registry sets a default pivot from the size, which the next line replaces.
        Craft craft = CraftRegistry.get(server).create(name, owner, new BlockPos(mx + 1, my + 1, mz + 1));
        craft.pivot = pivot;
        blocks.forEach((pos, state) ->
            quantum.m_7731_(craft.toQuantum(pos), state, CraftCapture.PLACE_FLAGS));
        // Marks dirty again because the pivot changed after create's own dirty mark.
        CraftRegistry.get(server).m_77762_();
        // Rescans only after every block has been placed.
        ServerCrafts.rescan(server, craft.id);
        return craft;
    }
}
