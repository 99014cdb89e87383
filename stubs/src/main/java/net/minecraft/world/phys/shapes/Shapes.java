// Stand-in for Minecraft's Shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    // empty
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    // block
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    // box (block units)
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        // Reversed bounds are swapped here, whereas Minecraft throws.
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    // or
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Boxes are concatenated here, not merged as in Minecraft, so the list may overlap.
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }

    // collide: how far the box can move along the axis through all the shapes
    public static double m_193135_(Direction.Axis axis, AABB box, Iterable<VoxelShape> shapes, double d) {
        for (VoxelShape s : shapes) {
            if (Math.abs(d) < 1.0E-7) return 0.0;
            d = s.m_83259_(axis, box, d);
        }
        return d;
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void m_83161_(double x1, double y1, double z1, double x2, double y2, double z2);
    }
}
