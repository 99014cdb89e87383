// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.x, v.y, v.z);
    }

    // containing(Position)
    public static BlockPos m_274446_(Position p) {
        return new BlockPos((int) Math.floor(p.m_7096_()), (int) Math.floor(p.m_7098_()), (int) Math.floor(p.m_7094_()));
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121955_(Vec3i o) {
        return m_7918_(o.x, o.y, o.z);
    }

    public BlockPos m_121996_(Vec3i o) {
        return m_7918_(-o.x, -o.y, -o.z);
    }

    // relative(Direction)
    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_());
    }

    // immutable
    public BlockPos m_7949_() {
        return this;
    }

    // betweenClosed: x fastest, then y, then z
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Builds a list of separate positions; real Minecraft yields one mutable position reused
        // for each step, so callers there must copy it with immutable().
        List<BlockPos> out = new ArrayList<>();
        for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++) {
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++) {
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++) out.add(new BlockPos(x, y, z));
            }
        }
        return out;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        // set(x, y, z)
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}
