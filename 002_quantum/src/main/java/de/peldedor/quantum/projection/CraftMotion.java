package de.peldedor.quantum.projection;

import de.peldedor.quantum.Config;
import de.peldedor.quantum.craft.CraftMode;
import de.peldedor.quantum.craft.CraftSnapshot;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Motion math for a craft: advance a {@link ProjectionPose} by one tick, resolve its
 * terrain-following ground contact, and test for blockage.
 *
 * <ul>
 *   <li>{@link CraftMode#AIR} — free flight with vertical movement; pitch and roll ease
 *       back to level.</li>
 *   <li>{@link CraftMode#GROUND} — surface travel. Pitch and roll follow the terrain under
 *       the footprint; heading comes only from {@code yawRate}.</li>
 * </ul>
 */
public final class CraftMotion {

    /** Step height used for ground sampling and the climb limit (blocks). */
    public static final double STEP_HEIGHT = 1.05;

    /** Ground following: max vertical conform per tick while climbing/falling (blocks/tick). */
    private static final double CLIMB_PER_TICK = 0.20;
    /**
     * Falls are capped at 0.6 blocks per tick but climbs at 0.20, so the craft drops off a ledge
     * three times faster than it climbs one.
     */
    private static final double MAX_FALL_PER_TICK = 0.6;

    /** Hard clamp on followed pitch/roll (degrees). */
    private static final float MAX_TILT = 35f;
    /** Fraction of the remaining angle closed per ease step. */
    private static final float TILT_EASE = 0.25f;

    private CraftMotion() {
    }

    /** The craft's horizontal forward direction (south when unset). */
    public static Vec3 forward(CraftSnapshot craft) {
        Direction d = craft.forward != null ? craft.forward : Direction.SOUTH;
        // Y stays 0, so the drive vector is always horizontal.
        return new Vec3(d.m_122429_(), 0, d.m_122431_());
    }

    /** Result of {@link #step}: the new pose, or {@code blocked} to keep {@code prev}. */
    public record Step(ProjectionPose pose, boolean blocked) {
    }

    /**
     * Advance one tick. Order matters: yaw rotates the drive vector, the vector is
     * scaled by {@code speed}, then the mode-specific vertical and attitude are applied.
     *
     * @param dY AIR only: vertical movement this tick; ignored in other modes.
     */
    public static Step step(ServerLevel level, CraftSnapshot craft, ProjectionPose prev,
                            double speed, float yawRate, double dY, @Nullable AABB ignore) {
        CraftMode mode = craft.mode;
        // Yaw is not wrapped here and can grow past ±180.
        float yaw = prev.yaw() + yawRate;

        // Horizontal drive vector at the new yaw, scaled by speed.
        Vec3 dir = new ProjectionPose(0, 0, 0, yaw).rotate(forward(craft)).m_82490_(speed);

        ProjectionPose next;
        switch (mode) {
            case AIR -> {
                // Free flight: ease the attitude back to level.
                next = new ProjectionPose(prev.x() + dir.f_82479_, prev.y() + dY, prev.z() + dir.f_82481_,
                        yaw, ease(prev.pitch(), 0f), ease(prev.roll(), 0f));
            }
            case GROUND -> {
                // Y is left at prev.y() so that followGround alone decides the vertical move.
                ProjectionPose flat = new ProjectionPose(prev.x() + dir.f_82479_, prev.y(),
                        prev.z() + dir.f_82481_, yaw, prev.pitch(), prev.roll());
                next = followGround(level, craft, prev, flat);
                if (next == null) return new Step(prev, true); // ground too steep to climb
            }
            default -> { // No ground contact; attitude eases back to level.
                next = new ProjectionPose(prev.x() + dir.f_82479_, prev.y(), prev.z() + dir.f_82481_,
                        yaw, ease(prev.pitch(), 0f), ease(prev.roll(), 0f));
            }
        }

        // An unchanged pose skips the collision test, so a craft that is stationary and already
        // level is never reported as blocked.
        if (next.equals(prev)) return new Step(prev, false);
        // Points inside {@code ignore} are not treated as obstacles.
        if (blocked(level, craft, prev, next, ignore, mode == CraftMode.GROUND)) {
            return new Step(prev, true);
        }
        return new Step(next, false);
    }

    /** Ease an angle toward {@code target}, snapping once close. */
    private static float ease(float v, float target) {
        // The difference is wrapped first so easing takes the short way. For v = 170 and target =
        // -170, diff is 20, not -340.
        float diff = Mth.m_14177_(target - v);
        // Without the snap, geometric easing never reaches the target exactly, so isLevel() and
        // the next.equals(prev) shortcut would never hold.
        return Math.abs(diff) < 0.05f ? target : v + diff * TILT_EASE;
    }

    /**
     * Craft-local footprint sample columns: min/max X and min/max Z, each inset by 0.3
     * blocks.
     */
    private static double[] footprint(CraftSnapshot craft) {
        // Order is [minX, maxX, minZ, maxZ]. On a footprint narrower than 0.6 blocks the max value
        // falls below the min value.
        return new double[]{
                craft.minX + 0.3, craft.minX + craft.sizeX - 0.3,
                craft.minZ + 0.3, craft.minZ + craft.sizeZ - 0.3};
    }

    /**
     * Ground conform in the craft's <b>leveled</b> frame (yaw retained, pitch/roll zeroed):
     * sample the ground height under each footprint corner; the corner heights give pitch
     * and roll, and their mean gives the height to move toward.
     * Returns {@code null} when a corner is more than {@link #STEP_HEIGHT} + 0.5 above the
     * craft's bottom — the caller treats that as blocked.
     */
    @Nullable
    static ProjectionPose followGround(ServerLevel level, CraftSnapshot craft,
                                       ProjectionPose prev, ProjectionPose flat) {
        double[] f = footprint(craft);
        double bottom = craft.minY;
        double[] h = new double[4]; // corner support heights: [x-z-, x+z-, x-z+, x+z+]
        double highest = -Double.MAX_VALUE;
        ProjectionPose levelPose = new ProjectionPose(flat.x(), flat.y(), flat.z(), flat.yaw());
        for (int i = 0; i < 4; i++) {
            // Bit 0 of i picks the X column and bit 1 picks the Z column, matching the layout of
            // h.
            Vec3 corner = levelPose.toWorld(new Vec3(f[(i & 1)], bottom, f[2 + (i >> 1)]),
                    craft.pivot);
            // The scan starts STEP_HEIGHT + 0.5 (1.55) blocks above the corner and stops 8 blocks
            // below it.
            double g = Terrain.groundHeight(level, corner.f_82479_, corner.f_82481_,
                    corner.f_82480_ + STEP_HEIGHT + 0.5, corner.f_82480_ - 8.0);
            if (Double.isNaN(g)) {
                // Nothing found in range: treat as the bottom of the scan.
                g = corner.f_82480_ - 8.0;
            }
            h[i] = g;
            highest = Math.max(highest, g);
        }
        // World Y of the craft bottom at the flat pose. With pivot Y 2, minY 0 and flat.y() 64,
        // this is 62.
        double currentBottom = flat.y() + (bottom - craft.pivot.f_82480_);
        // A corner more than 1.55 blocks above the bottom stops the move rather than lifting the
        // craft onto it.
        if (highest - currentBottom > STEP_HEIGHT + 0.5) return null; // too steep to climb

        // Plane fit over the footprint: pitch from the ±Z slope, roll from the ±X slope.
        double dx = Math.max(1.0, f[1] - f[0]);
        double dz = Math.max(1.0, f[3] - f[2]);
        double hxm = (h[0] + h[2]) / 2, hxp = (h[1] + h[3]) / 2;
        double hzm = (h[0] + h[1]) / 2, hzp = (h[2] + h[3]) / 2;
        float roll = (float) Mth.m_14008_(Math.toDegrees(Math.atan2(hxp - hxm, dx)), -MAX_TILT, MAX_TILT);
        // Pitch is negative when the +Z side sits higher.
        float pitch = (float) Mth.m_14008_(-Math.toDegrees(Math.atan2(hzp - hzm, dz)), -MAX_TILT, MAX_TILT);

        double targetY = (h[0] + h[1] + h[2] + h[3]) / 4.0; // bottom moves toward the mean corner height
        double dY = targetY - currentBottom;
        // A 1.0 rise is applied as +0.20 this tick; a 1.0 drop as -0.6. The rest follows on later
        // ticks.
        dY = dY > 0 ? Math.min(dY, CLIMB_PER_TICK) : Math.max(dY, -MAX_FALL_PER_TICK);
        return new ProjectionPose(flat.x(), flat.y() + dY, flat.z(), flat.yaw(),
                ease(prev.pitch(), pitch), ease(prev.roll(), roll));
    }

    /**
     * Does the craft collide after the move? Cells the same block already occupied at the
     * old pose are exempt, cells inside {@code ignore} are skipped, and unloaded cells block.
     * With {@code ground} set, the bottom layer of the craft is not checked.
     */
    public static boolean blocked(ServerLevel level, CraftSnapshot craft, ProjectionPose prev,
                                  ProjectionPose next, @Nullable AABB ignore, boolean ground) {
        List<BlockPos> solid = craft.solidBlocks();
        // Stride is 1 up to 8191 blocks. At 10000 blocks it is 2, giving 5000 checks, and blocks
        // between samples are not tested.
        int stride = Math.max(1, solid.size() / 4096); // samples about 4096 blocks at most
        for (int i = 0; i < solid.size(); i += stride) {
            BlockPos local = solid.get(i);
            if (ground && (local.m_123342_() == craft.minY)) continue; // handled by ground following
            Vec3 c = next.toWorld(Vec3.m_82512_(local), craft.pivot);
            BlockPos cell = BlockPos.m_274446_(c);
            if (ignore != null && ignore.m_82390_(c)) continue;
            if (!level.m_46749_(cell)) return true; // unloaded cells block
            BlockState s = level.m_8055_(cell);
            if (s.m_60795_() || s.m_60812_(level, cell).m_83281_()) continue;
            // Already inside it at the old pose? Don't trap the craft.
            if (BlockPos.m_274446_(prev.toWorld(Vec3.m_82512_(local), craft.pivot)).equals(cell)) continue;
            return true;
        }
        return false;
    }

    /** Max speed from config, divided by 20 (per tick). */
    public static double maxSpeed() {
        // Config is in blocks per second at 20 ticks per second. A value of 10 gives 0.5 blocks
        // per tick.
        return Config.MAX_SPEED.get() / 20.0;
    }
}
