// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    // containing(x, y, z)
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // containing(Position)
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    @Override
    public BlockPos m_121955_(Vec3i o) {
        return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_());
    }

    @Override
    public BlockPos m_121996_(Vec3i o) {
        return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_());
    }

    // relative(Direction)
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    // above / below
    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    // immutable
    public BlockPos m_7949_() {
        return this;
    }

    // betweenClosed: every position of the box, x fastest, then y, then z
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        int minX = Math.min(x0, x1), minY = Math.min(y0, y1), minZ = Math.min(z0, z1);
        int sx = Math.max(x0, x1) - minX + 1, sy = Math.max(y0, y1) - minY + 1, sz = Math.max(z0, z1) - minZ + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            long i;

            @Override
            public boolean hasNext() {
                return i < total;
            }

            @Override
            public BlockPos next() {
                if (i >= total) throw new NoSuchElementException();
                long n = i++;
                int x = (int) (n % sx);
                int y = (int) ((n / sx) % sy);
                int z = (int) (n / sx / sy);
                return new BlockPos(minX + x, minY + y, minZ + z);
            }
        };
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        // set(x, y, z)
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setCoords(x, y, z);
            return this;
        }

        // set(Vec3i)
        public MutableBlockPos m_122190_(Vec3i v) {
            return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_());
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}
