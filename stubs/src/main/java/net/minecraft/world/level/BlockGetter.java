// Stand-in for Minecraft's BlockGetter.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter extends LevelHeightAccessor {
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    // clipWithInteractionOverride
    @Nullable
    default BlockHitResult m_45558_(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        return shape.m_83220_(from, to, pos.m_7949_());
    }

    // traverseBlocks: each cell the segment passes, in order, until hit gives a result
    static <T, C> T m_151361_(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> hit, Function<C, T> miss) {
        if (from.equals(to)) return miss.apply(context);
        // Unlike Minecraft, which first pushes both ends outward by a tiny fraction of the
        // segment, the exact ends are walked here, and the loop below gives up as a miss after 1
        // << 20 steps.
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        // t of the next cell boundary per axis, and t per cell
        double tx = next(from.f_82479_, x, dx), ty = next(from.f_82480_, y, dy), tz = next(from.f_82481_, z, dz);
        double ux = sx == 0 ? Double.MAX_VALUE : sx / dx, uy = sy == 0 ? Double.MAX_VALUE : sy / dy;
        double uz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        T result = hit.apply(context, new BlockPos(x, y, z));
        for (int steps = 0; result == null && steps < 1 << 20; steps++) {
            if (tx > 1 && ty > 1 && tz > 1) return miss.apply(context);
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += ux;
            } else if (ty <= tz) {
                y += sy;
                ty += uy;
            } else {
                z += sz;
                tz += uz;
            }
            result = hit.apply(context, new BlockPos(x, y, z));
        }
        return result != null ? result : miss.apply(context);
    }

    private static double next(double start, int cell, double d) {
        return d > 0 ? (cell + 1 - start) / d : d < 0 ? (cell - start) / d : Double.MAX_VALUE;
    }
}
