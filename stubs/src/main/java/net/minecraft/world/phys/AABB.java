// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        f_82288_ = Math.min(x0, x1);
        f_82289_ = Math.min(y0, y1);
        f_82290_ = Math.min(z0, z1);
        f_82291_ = Math.max(x0, x1);
        f_82292_ = Math.max(y0, y1);
        f_82293_ = Math.max(z0, z1);
    }

    // getCenter
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2, (f_82289_ + f_82292_) / 2, (f_82290_ + f_82293_) / 2);
    }

    public double m_82362_() {
        return f_82291_ - f_82288_;
    }

    public double m_82376_() {
        return f_82292_ - f_82289_;
    }

    public double m_82385_() {
        return f_82293_ - f_82290_;
    }

    // move
    public AABB m_82386_(double x, double y, double z) {
        return new AABB(f_82288_ + x, f_82289_ + y, f_82290_ + z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    public AABB m_82383_(Vec3 v) {
        return m_82386_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    // expandTowards
    public AABB m_82363_(double x, double y, double z) {
        return new AABB(f_82288_ + Math.min(x, 0), f_82289_ + Math.min(y, 0), f_82290_ + Math.min(z, 0),
                f_82291_ + Math.max(x, 0), f_82292_ + Math.max(y, 0), f_82293_ + Math.max(z, 0));
    }

    public AABB m_82369_(Vec3 v) {
        return m_82363_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    // inflate
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    // deflate
    public AABB m_82406_(double d) {
        return m_82400_(-d);
    }

    // intersects
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    // contains
    public boolean m_82390_(Vec3 v) {
        return v.f_82479_ >= f_82288_ && v.f_82479_ < f_82291_ && v.f_82480_ >= f_82289_ && v.f_82480_ < f_82292_
                && v.f_82481_ >= f_82290_ && v.f_82481_ < f_82293_;
    }

    // clip over boxes at pos: the nearest entry, or null
    @Nullable
    public static BlockHitResult m_82342_(Iterable<AABB> boxes, Vec3 from, Vec3 to, BlockPos pos) {
        double[] t = {1.0};
        Direction face = null;
        for (AABB box : boxes) {
            Direction d = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).enter(from, to, t);
            if (d != null) face = d;
        }
        return face == null ? null : new BlockHitResult(from.m_165921_(to, t[0]), face, pos, false);
    }

    // slab test over the faces; t[0] is lowered on a nearer hit
    @Nullable
    private Direction enter(Vec3 from, Vec3 to, double[] t) {
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        Direction face = null;
        if (face(dx, from.f_82479_, f_82288_, f_82291_, dy, from.f_82480_, f_82289_, f_82292_, dz, from.f_82481_, f_82290_, f_82293_, t))
            face = dx > 0 ? Direction.WEST : Direction.EAST;
        if (face(dy, from.f_82480_, f_82289_, f_82292_, dx, from.f_82479_, f_82288_, f_82291_, dz, from.f_82481_, f_82290_, f_82293_, t))
            face = dy > 0 ? Direction.DOWN : Direction.UP;
        if (face(dz, from.f_82481_, f_82290_, f_82293_, dx, from.f_82479_, f_82288_, f_82291_, dy, from.f_82480_, f_82289_, f_82292_, t))
            face = dz > 0 ? Direction.NORTH : Direction.SOUTH;
        return face;
    }

    private static boolean face(double d, double s, double min, double max, double d1, double s1, double min1,
            double max1, double d2, double s2, double min2, double max2, double[] t) {
        if (Math.abs(d) < 1.0E-7) return false;
        double plane = d > 0 ? min : max;
        double f = (plane - s) / d;
        if (f < 0 || f >= t[0]) return false;
        double p1 = s1 + d1 * f, p2 = s2 + d2 * f;
        if (p1 < min1 - 1.0E-7 || p1 > max1 + 1.0E-7 || p2 < min2 - 1.0E-7 || p2 > max2 + 1.0E-7) return false;
        t[0] = f;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Fields are compared with == here, whereas Minecraft uses Double.compare, so boxes
        // differing only in 0.0 versus -0.0 count as equal here, and a box holding NaN never
        // equals anything.
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
                && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[] {f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_});
    }
}
