package de.peldedor.quantum.projection;

import de.peldedor.quantum.craft.CraftSnapshot;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pose-aware raycasting against craft projections. The world ray is transformed into the
 * craft's local frame through the projection's {@link QuantumProjection#pose() pose} and
 * clipped against the {@link de.peldedor.quantum.craft.CraftSnapshot} with
 * {@link BlockGetter#m_151361_}.
 */
public final class CraftRaycast {
    /** A projection hit: the owning projection, the local-frame result, the world point and its distance. */
    public record Hit(QuantumProjection projection, BlockHitResult local, Vec3 world, double distance) {
    }

    private CraftRaycast() {
    }

    /**
     * Clip a local-space ray against one craft's blocks. Returns the hit in the craft's
     * local frame or {@code null} on a miss.
     */
    @Nullable
    public static BlockHitResult clipLocal(CraftSnapshot craft, Vec3 localFrom, Vec3 localTo,
                                           @Nullable Entity entity) {
        CollisionContext ctx = entity == null
                ? CollisionContext.m_82749_() : CollisionContext.m_82750_(entity);
        // The snapshot is the block source, so cell positions and the hit are in craft-local
        // coordinates.
        BlockHitResult hit = BlockGetter.m_151361_(localFrom, localTo, craft,
                (c, pos) -> {
                    BlockState s = c.m_8055_(pos);
                    if (s.m_60795_()) {
                        return null; // steps on to the next cell
                    }
                    VoxelShape shape = s.m_60651_(c, pos, ctx);
                    return c.m_45558_(localFrom, localTo, pos, shape, s);
                },
                c -> null);
        return hit != null && hit.m_6662_() != HitResult.Type.MISS ? hit : null;
    }

    /** Nearest hit over the given projections, skipping removed or empty ones. */
    @Nullable
    public static Hit raycast(List<QuantumProjection> projections, Vec3 from, Vec3 to,
                              @Nullable Entity entity) {
        Hit best = null;
        for (QuantumProjection p : projections) {
            CraftSnapshot craft = p.snapshot();
            if (craft == null || craft.isEmpty() || p.m_213877_()) { continue; }
            Hit h = raycast(p, craft, p.pose(), from, to, entity);
            // Distances are in world units, so hits from differently posed crafts compare
            // directly.
            if (h != null && (best == null || h.distance < best.distance)) {
                best = h;
            }
        }
        return best;
    }

    /** Clip one projection at an explicit pose. */
    @Nullable
    public static Hit raycast(QuantumProjection p, CraftSnapshot craft, ProjectionPose pose,
                              Vec3 from, Vec3 to, @Nullable Entity entity) {
        // Both endpoints go through the same rigid transform, so the straight world segment stays
        // straight in local space.
        Vec3 a = pose.toLocal(from, craft.pivot);
        Vec3 b = pose.toLocal(to, craft.pivot);
        BlockHitResult local = clipLocal(craft, a, b, entity);
        if (local == null) {
            return null;
        }
        Vec3 world = pose.toWorld(local.m_82450_(), craft.pivot);
        // Distance is measured back in world space from the original start point.
        return new Hit(p, local, world, world.m_82554_(from));
    }

    /** World center of a craft-local block at the given pose. */
    public static Vec3 worldCenter(ProjectionPose pose, CraftSnapshot craft, BlockPos local) {
        return pose.toWorld(Vec3.m_82512_(local), craft.pivot);
    }
}
