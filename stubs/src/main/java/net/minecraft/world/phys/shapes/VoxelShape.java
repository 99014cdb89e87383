// Stand-in for Minecraft's VoxelShape: a list of boxes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    // isEmpty
    public boolean m_83281_() {
        return boxes.isEmpty();
    }

    // toAabbs
    public List<AABB> m_83299_() {
        return boxes;
    }

    // move
    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.m_82386_(x, y, z));
        return new VoxelShape(out);
    }

    // forAllEdges: the twelve edges of every box
    public void m_83224_(Shapes.DoubleLineConsumer out) {
        // Each box gives all twelve of its edges, so edges where two boxes meet face to face are
        // reported too; Minecraft walks the shape as a whole and leaves such inner edges out.
        for (AABB b : boxes) {
            double[] xs = {b.f_82288_, b.f_82291_}, ys = {b.f_82289_, b.f_82292_}, zs = {b.f_82290_, b.f_82293_};
            for (double y : ys) for (double z : zs) out.m_83161_(xs[0], y, z, xs[1], y, z);
            for (double x : xs) for (double z : zs) out.m_83161_(x, ys[0], z, x, ys[1], z);
            for (double x : xs) for (double y : ys) out.m_83161_(x, y, zs[0], x, y, zs[1]);
        }
    }

    // clip: the ray against the boxes placed at pos (a start inside a box hits it)
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7) return null;
        Vec3 probe = from.m_82549_(d.m_82490_(0.001));
        for (AABB b : boxes) {
            if (b.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82390_(probe)) {
                double ax = Math.abs(d.f_82479_), ay = Math.abs(d.f_82480_), az = Math.abs(d.f_82481_);
                Direction face = ax >= ay && ax >= az ? (d.f_82479_ > 0 ? Direction.WEST : Direction.EAST)
                        : ay >= az ? (d.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                        : (d.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
                // The hit location here is from itself, whereas Minecraft reports the probe point,
                // a thousandth of the way along the ray, as the location.
                return new BlockHitResult(from, face, pos, true);
            }
        }
        return AABB.m_82342_(boxes, from, to, pos);
    }

    // collide: how far the box may move along the axis (up to d)
    public double m_83259_(Direction.Axis axis, AABB box, double d) {
        for (AABB b : boxes) {
            if (Math.abs(d) < 1.0E-7) return 0.0;
            if (!overlaps(axis, b, box)) continue;
            double bMin = min(axis, b), bMax = max(axis, b), min = min(axis, box), max = max(axis, box);
            if (d > 0 && bMin >= max - 1.0E-7) d = Math.min(d, bMin - max);
            else if (d < 0 && bMax <= min + 1.0E-7) d = Math.max(d, bMax - min);
        }
        return d;
    }

    // overlap on the two other axes
    private static boolean overlaps(Direction.Axis axis, AABB a, AABB b) {
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other != axis && (min(other, a) >= max(other, b) - 1.0E-7 || max(other, a) <= min(other, b) + 1.0E-7))
                return false;
        }
        return true;
    }

    static double min(Direction.Axis axis, AABB b) {
        return axis == Direction.Axis.X ? b.f_82288_ : axis == Direction.Axis.Y ? b.f_82289_ : b.f_82290_;
    }

    static double max(Direction.Axis axis, AABB b) {
        return axis == Direction.Axis.X ? b.f_82291_ : axis == Direction.Axis.Y ? b.f_82292_ : b.f_82293_;
    }
}
