package de.peldedor.quantum.projection;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;

/** Ground sampling for crafts and walker feet. */
public final class Terrain {

    private Terrain() {}

    /**
     * Top of the highest collision surface under the point (x, z) that lies between
     * {@code bottom} and {@code top}, or {@code NaN} when there is none. Only the parts of
     * a block's shape above the point count, so half blocks and fence posts give their
     * real height.
     */
    public static double groundHeight(BlockGetter level, double x, double z, double top, double bottom) {
        int bx = Mth.m_14107_(x);
        int bz = Mth.m_14107_(z);
        double fx = x - bx;
        double fz = z - bz;
        double best = Double.NaN;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // one cell below the bottom too: fences and walls reach half a block above their cell
        for (int y = Mth.m_14107_(top); y >= Mth.m_14107_(bottom) - 1; y--) {
            if (y + 1.5 < best) break; // nothing lower can be higher
            pos.m_122178_(bx, y, bz);
            for (AABB box : level.m_8055_(pos).m_60812_(level, pos).m_83299_()) {
                double h = y + box.f_82292_;
                if (fx >= box.f_82288_ && fx <= box.f_82291_ && fz >= box.f_82290_ && fz <= box.f_82293_
                        && h <= top && h >= bottom && !(h <= best)) {
                    best = h;
                }
            }
        }
        return best;
    }
}
