package de.peldedor.quantum.walker;

import net.minecraft.world.phys.Vec3;

/**
 * Two-bone inverse kinematics in space: the hip is fixed, the foot goes where
 * the ground wants it, the knee bends in the plane of the leg and the hint direction.
 */
public final class LegIK {
    private LegIK() {
    }

    /**
     * Always bends, never stretches fully straight. The knee lies in the plane
     * of hip-foot and {@code hint}.
     *
     * @return position of the knee
     */
    public static Vec3 knee(Vec3 hip, Vec3 foot, double a, double b, Vec3 hint) {
        Vec3 d = foot.m_82546_(hip);
        double dist = d.m_82553_();
        // Robust against a==b (equal segments) and nearly straight legs.
        double min = Math.abs(a - b) + 1e-4;
        double max = a + b - 1e-4;
        // When hip and foot coincide, the leg is taken to point straight down.
        Vec3 dir = dist < 1e-6 ? new Vec3(0, -1, 0) : d.m_82490_(1.0 / dist);
        double c = Math.max(min, Math.min(max, dist));
        // Removes the part of hint along the leg, so the knee bends in the plane of the leg and
        // the hint.
        Vec3 perp = hint.m_82546_(dir.m_82490_(hint.m_82526_(dir)));
        if (perp.m_82556_() < 1e-8) {
            // If the hint is parallel to the leg, the fallback is +Y, or +X when the leg is nearly
            // vertical, made perpendicular to the leg.
            perp = Math.abs(dir.f_82480_) < 0.9
                ? new Vec3(0, 1, 0).m_82546_(dir.m_82490_(dir.f_82480_))
                : new Vec3(1, 0, 0).m_82546_(dir.m_82490_(dir.f_82479_));
        }
        perp = perp.m_82541_();
        // Law of cosines gives the knee's distance along the leg. With a=b=1 and c=1.6, along=0.8
        // and up=0.6.
        double along = (a * a - b * b + c * c) / (2 * c);
        double up = Math.sqrt(Math.max(0, a * a - along * along));
        return hip.m_82549_(dir.m_82490_(along)).m_82549_(perp.m_82490_(up));
    }

    /**
     * A foot out of reach is pulled in along the direction from the hip to the
     * reachable distance.
     *
     * @param a first segment length
     * @param b second segment length
     */
    public static Vec3 reach(Vec3 hip, Vec3 foot, double a, double b) {
        Vec3 d = foot.m_82546_(hip);
        double dist = d.m_82553_();
        // A foot inside the reachable shell is returned as the same object.
        if (dist <= a + b - 1e-4 && dist >= Math.abs(a - b)) {
            return foot;
        }
        double c = Math.max(Math.abs(a - b) + 1e-4, Math.min(a + b - 1e-4, dist));
        // Scales the hip-to-foot vector to length c. If the foot sits on the hip, d is zero and
        // the hip is returned.
        return hip.m_82549_(d.m_82490_(c / Math.max(dist, 1e-6)));
    }

    /**
     * Yaw, pitch and roll in degrees that point a segment in the wanted
     * direction.
     *
     * @param dir wanted direction of the segment
     * @param plane swing plane in which the hinge bends
     */
    public static float[] orient(Vec3 dir, Vec3 plane) {
        // Angle around the vertical axis, from the swing plane.
        Vec3 u = new Vec3(plane.f_82479_, 0, plane.f_82481_).m_82541_();
        // A plane direction of (0, 0, -1) gives yaw 0 and w = (1, 0, 0).
        double yaw = Math.atan2(u.f_82479_, -u.f_82481_);
        Vec3 w = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));
        // Roll: the part across the plane.
        double lateral = Math.max(-1, Math.min(1, dir.m_82526_(w)));
        double roll = Math.asin(lateral);
        // Bend: forward/back in the plane; along gravity it is 0.
        double pitch = Math.atan2(dir.f_82479_ * u.f_82479_ + dir.f_82481_ * u.f_82481_, -dir.f_82480_);
        return new float[] { (float) Math.toDegrees(yaw), (float) Math.toDegrees(pitch),
                (float) Math.toDegrees(roll) };
    }
}
