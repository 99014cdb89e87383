package de.peldedor.quantum.craft;

import net.minecraft.core.BlockPos;

/**
 * Maps plot indices to origins on a uniform grid of build plots, and world positions back to the
 * index of the plot they fall in.
 */
public final class Plots {

	/** Spacing between plot origins, and size of each plot's grid cell. */
	public static final int SPACING = 1024;

	/** Plots are laid on a {@code COLUMNS × COLUMNS} grid. */
	public static final int COLUMNS = 64;

	/** Offset of a plot's origin from the corner of its grid cell on each horizontal axis. */
	public static final int INSET = 384;

	/** Y level of plot origins. */
	public static final int BASE_Y = 64;

	/** Highest valid plot index. */
	public static final int MAX_INDEX = COLUMNS * COLUMNS - 1;

	private Plots() {
	}

	/** Origin of the plot for {@code index}. Throws for indices outside the grid. */
	public static BlockPos origin(int index) {
		if (index < 0 || index > MAX_INDEX) {
			throw new IllegalArgumentException("plot index out of range: " + index);
		}
		// Row-major with x varying fastest: index 65 gives cell (1,1) and origin (1408, 64, 1408).
		int gx = index % COLUMNS;
		int gz = index / COLUMNS;
		return new BlockPos(gx * SPACING + INSET, BASE_Y, gz * SPACING + INSET);
	}

	/** Plot index for world position, or {@code -1} if the position is outside the grid. */
	public static int indexAt(int x, int z) {
		// floorDiv sends negative coordinates to negative cells (x = -1 gives -1), not cell 0.
		// Because INSET < SPACING, indexAt(origin(i)) returns i.
		int gx = Math.floorDiv(x, SPACING);
		int gz = Math.floorDiv(z, SPACING);
		if (gx < 0 || gx >= COLUMNS || gz < 0 || gz >= COLUMNS) {
			return -1;
		}
		return gz * COLUMNS + gx;
	}

	/** Plot index for a block position, or {@code -1} if it is outside the grid. */
	public static int indexAt(BlockPos pos) {
		return indexAt(pos.m_123341_(), pos.m_123343_());
	}

	/** Whether a position relative to a plot origin lies within that plot's grid cell. */
	public static boolean inside(int localX, int localZ) {
		// Local range per axis is [-384, 640), which covers exactly one 1024-wide cell around the
		// origin.
		return localX >= -INSET && localX < SPACING - INSET
				&& localZ >= -INSET && localZ < SPACING - INSET;
	}
}
