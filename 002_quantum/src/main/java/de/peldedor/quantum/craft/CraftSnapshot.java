package de.peldedor.quantum.craft;

import de.peldedor.quantum.block.HelmBlock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.IntUnaryOperator;
import java.util.function.ToIntFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Immutable image of one craft: the blocks in a block-aligned region, the light sampled around them,
 * and the block entities inside.
 *
 * <p>It implements {@link BlockGetter}, so it can serve as a block source for code that reads the
 * craft's blocks.</p>
 *
 * <p>State serialization ({@link #write}/{@link #read}) is palette + run-length encoded and carries the
 * full image. {@link #diff} produces only the changed cells (blocks and light) between two generations
 * when they stay within a size budget, and {@code null} otherwise.</p>
 */
public final class CraftSnapshot implements BlockGetter {

	/** Packed light value used outside the region: full sky light, no block light. */
	public static final int FULL_SKY = 240;

	/** Id of the craft this image belongs to. */
	public final int craftId;

	/** Generation number of this image. */
	public final int version;

	/** Pivot of the craft; not used by the region itself. */
	public final Vec3 pivot;

	/**
	 * World position of the region's lowest corner and its extent per axis; all six are 0 for an
	 * image with no non-air blocks.
	 */
	public final int minX, minY, minZ;
	public final int sizeX, sizeY, sizeZ;

	/** Index = {@code ((x * sizeY + y) * sizeZ + z)}, local coordinates. */
	private final BlockState[] states;

	/**
	 * Packed light sampled over the region plus a one-block border: index =
	 * {@code ((x + 1) * (sizeY + 2) + (y + 1)) * (sizeZ + 2) + (z + 1)}.
	 */
	private final byte[] light;

	private final Map<BlockPos, CompoundTag> blockEntities;
	private final int blockCount;
	@Nullable
	public final BlockPos helm;
	/** Facing of the first helm found, or {@code null} without a helm. */
	@Nullable
	public final Direction forward;
	/** Mode of the helm block; {@link CraftMode#WATER} when there is no helm. */
	public final CraftMode mode;
	/** Non-air blocks with a non-empty collision shape, computed on first use. */
	@Nullable
	private List<BlockPos> solid;

	/**
	 * The arrays are stored as given, not copied, so callers must not change them afterwards.
	 */
	private CraftSnapshot(int craftId, int version, Vec3 pivot, int minX, int minY, int minZ, int sizeX, int sizeY,
			int sizeZ, BlockState[] states, byte[] light, Map<BlockPos, CompoundTag> blockEntities) {
		this.craftId = craftId;
		this.version = version;
		this.pivot = pivot;
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		this.sizeZ = sizeZ;
		this.states = states;
		this.light = light;
		this.blockEntities = Collections.unmodifiableMap(blockEntities);
		int count = 0;
		BlockPos helmAt = null;
		Direction facing = null;
		CraftMode craftMode = CraftMode.WATER;
		// Cells are scanned in index order, so the helm picked is the one with the smallest x,
		// then y, then z.
		for (int i = 0; i < states.length; i++) {
			BlockState state = states[i];
			if (!state.m_60795_()) {
				count++;
				if (helmAt == null && state.m_60734_() instanceof HelmBlock) {
					helmAt = posOf(i);
					facing = state.m_61143_(HelmBlock.f_54117_);
					craftMode = state.m_61143_(HelmBlock.MODE);
				}
			}
		}
		this.blockCount = count;
		this.helm = helmAt;
		this.forward = facing;
		this.mode = craftMode;
	}

	/**
	 * Builds the region image for {@code blocks} (absolute positions). {@code light} samples the world
	 * at a given absolute position; pass {@code null} to fill all light with {@link #FULL_SKY}.
	 */
	public static CraftSnapshot of(int craftId, int version, Vec3 pivot, Map<BlockPos, BlockState> blocks,
			@Nullable ToIntFunction<BlockPos> light, Map<BlockPos, CompoundTag> blockEntities) {
		// Only non-air entries widen the bounds, so air entries in the input never enlarge the
		// region.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
		for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
			if (entry.getValue().m_60795_()) {
				continue;
			}
			BlockPos p = entry.getKey();
			minX = Math.min(minX, p.m_123341_());
			minY = Math.min(minY, p.m_123342_());
			minZ = Math.min(minZ, p.m_123343_());
			maxX = Math.max(maxX, p.m_123341_());
			maxY = Math.max(maxY, p.m_123342_());
			maxZ = Math.max(maxZ, p.m_123343_());
		}
		// No non-air block was found. The 8-byte light array matches what read() allocates for a
		// zero-sized region.
		if (minX == Integer.MAX_VALUE) {
			// Empty craft: a 0-sized region every lookup misses.
			return new CraftSnapshot(craftId, version, pivot, 0, 0, 0, 0, 0, 0, new BlockState[0], new byte[8], Map.of());
		}
		// Bounds are inclusive: min 10 and max 12 give a size of 3.
		int sx = maxX - minX + 1, sy = maxY - minY + 1, sz = maxZ - minZ + 1;
		BlockState[] states = new BlockState[sx * sy * sz];
		// Cells not covered by a non-air entry read as the same state that lookups outside the
		// region return.
		Arrays.fill(states, Blocks.f_50016_.m_49966_());
		for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
			BlockState state = entry.getValue();
			if (!state.m_60795_()) {
				BlockPos p = entry.getKey();
				// Same layout as index(), with z varying fastest.
				states[((p.m_123341_() - minX) * sy + (p.m_123342_() - minY)) * sz + (p.m_123343_() - minZ)] = state;
			}
		}

		// The light grid is padded by one block on every side, so a 3×3×3 region samples 5×5×5 =
		// 125 values.
		byte[] lightArr = new byte[(sx + 2) * (sy + 2) * (sz + 2)];
		BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
		int i = 0;
		// The loop order (x outer, z inner) must match the padded index formula used by light()
		// and apply().
		for (int x = -1; x <= sx; x++) {
			for (int y = -1; y <= sy; y++) {
				for (int z = -1; z <= sz; z++) {
					cursor.m_122178_(minX + x, minY + y, minZ + z);
					// Packed values up to 255 fit the byte and are read back with & 0xFF.
					lightArr[i++] = (byte) (light == null ? FULL_SKY : light.applyAsInt(cursor));
				}
			}
		}
		Map<BlockPos, CompoundTag> bes = new HashMap<>();
		// The map is copied so later changes to the caller's map do not show through.
		blockEntities.forEach((p, tag) -> bes.put(p.m_7949_(), tag));
		return new CraftSnapshot(craftId, version, pivot, minX, minY, minZ, sx, sy, sz, states, lightArr, bes);
	}

	public boolean isEmpty() {
		return blockCount == 0;
	}

	public int blockCount() {
		return blockCount;
	}

	/**
	 * Returns -1 outside the region; a zero-sized region misses every lookup.
	 */
	private int index(int x, int y, int z) {
		int lx = x - minX, ly = y - minY, lz = z - minZ;
		if (lx < 0 || ly < 0 || lz < 0 || lx >= sizeX || ly >= sizeY || lz >= sizeZ) {
			return -1;
		}
		return (lx * sizeY + ly) * sizeZ + lz;
	}

	/**
	 * Inverse of index(): with sizeY 4 and sizeZ 5, index 27 gives lz 2, ly 1, lx 1.
	 */
	private BlockPos posOf(int index) {
		int lz = index % sizeZ;
		int rest = index / sizeZ;
		int ly = rest % sizeY;
		int lx = rest / sizeY;
		return new BlockPos(minX + lx, minY + ly, minZ + lz);
	}

	// --- BlockGetter ------------------------------------------------------

	@Override
	public BlockState m_8055_(BlockPos pos) {
		int i = index(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
		return i < 0 ? Blocks.f_50016_.m_49966_() : states[i];
	}

	@Override
	public FluidState m_6425_(BlockPos pos) {
		return m_8055_(pos).m_60819_();
	}

	@Override
	@Nullable
	public BlockEntity m_7702_(BlockPos pos) {
		// Block entities are kept only as NBT; no instance is handed out.
		return null;
	}

	@Override
	public int m_141928_() {
		return 4096;
	}

	@Override
	public int m_141937_() {
		return -2048;
	}

	/** Packed light: sky in the high nibble, block in the low. */
	public int light(BlockPos pos) {
		int lx = pos.m_123341_() - minX + 1;
		int ly = pos.m_123342_() - minY + 1;
		int lz = pos.m_123343_() - minZ + 1;
		// The sizeX test sends an empty region to full sky even where the border check alone would
		// accept a position.
		if (lx < 0 || ly < 0 || lz < 0 || lx >= sizeX + 2 || ly >= sizeY + 2 || lz >= sizeZ + 2 || sizeX == 0) {
			return FULL_SKY;
		}
		return light[(lx * (sizeY + 2) + ly) * (sizeZ + 2) + lz] & 0xFF;
	}

	public int skyLight(BlockPos pos) {
		// With FULL_SKY (240), sky light is 15 and block light is 0.
		return light(pos) >> 4;
	}

	public int blockLight(BlockPos pos) {
		return light(pos) & 0xF;
	}

	/** Read-only view of the block entities inside the region. */
	public Map<BlockPos, CompoundTag> blockEntities() {
		return blockEntities;
	}

	/** Bounding box of the region. */
	public AABB bounds() {
		return new AABB(minX, minY, minZ, minX + sizeX, minY + sizeY, minZ + sizeZ);
	}

	/**
	 * Non-air blocks whose collision shape is not empty.
	 */
	public List<BlockPos> solidBlocks() {
		// The list is built once and reused. Shapes are queried against this image, so they see
		// the craft's own neighbours.
		if (solid == null) {
			List<BlockPos> list = new ArrayList<>();
			for (int i = 0; i < states.length; i++) {
				BlockState state = states[i];
				if (!state.m_60795_()) {
					BlockPos pos = posOf(i);
					if (!state.m_60812_(this, pos).m_83281_()) {
						list.add(pos);
					}
				}
			}
			solid = list;
		}
		return solid;
	}

	/**
	 * Walks every non-air block with its position.
	 */
	public void forEachBlock(BiConsumer<BlockPos, BlockState> action) {
		for (int i = 0; i < states.length; i++) {
			if (!states[i].m_60795_()) {
				action.accept(posOf(i), states[i]);
			}
		}
	}

	// --- Delta ------------------------------------------------------------

	/**
	 * The cells that differ between two generations, plus changed and removed block entities.
	 */
	public record Delta(int craftId, int baseVersion, int version, int[] stateIndex, int[] stateId, int[] lightIndex,
			byte[] lightValue, Map<BlockPos, CompoundTag> blockEntities, List<BlockPos> removedBlockEntities) {

		/**
		 * Counts every entry, including block-entity changes that diff() does not weigh against
		 * maxCells.
		 */
		public int size() {
			return stateIndex.length + lightIndex.length + blockEntities.size() + removedBlockEntities.size();
		}

		/**
		 * Field order must match read().
		 */
		public void write(FriendlyByteBuf buf) {
			buf.m_130130_(craftId);
			buf.m_130130_(baseVersion);
			buf.m_130130_(version);
			buf.m_130089_(stateIndex);
			buf.m_130089_(stateId);
			buf.m_130089_(lightIndex);
			buf.m_130087_(lightValue);
			buf.m_130130_(blockEntities.size());
			blockEntities.forEach((pos, tag) -> {
				buf.m_130064_(pos);
				buf.m_130079_(tag);
			});
			buf.m_130130_(removedBlockEntities.size());
			removedBlockEntities.forEach(buf::m_130064_);
		}

		public static Delta read(FriendlyByteBuf buf) {
			int craftId = buf.m_130242_();
			int base = buf.m_130242_();
			int version = buf.m_130242_();
			int[] si = buf.m_130100_();
			int[] sid = buf.m_130100_();
			int[] li = buf.m_130100_();
			byte[] lv = buf.m_130052_();
			int n = buf.m_130242_();
			Map<BlockPos, CompoundTag> bes = new HashMap<>();
			for (int i = 0; i < n; i++) {
				BlockPos p = buf.m_130135_();
				CompoundTag t = buf.m_130260_();
				// Positions whose tag reads back as null are dropped.
				if (t != null) {
					bes.put(p, t);
				}
			}
			int r = buf.m_130242_();
			List<BlockPos> removed = new ArrayList<>();
			for (int i = 0; i < r; i++) {
				removed.add(buf.m_130135_());
			}
			return new Delta(craftId, base, version, si, sid, li, lv, bes, removed);
		}
	}

	/** Receives a cell index and its value. */
	private interface IntIntConsumer {
		void accept(int cell, int value);
	}

	private boolean sameBounds(CraftSnapshot o) {
		return minX == o.minX && minY == o.minY && minZ == o.minZ
				&& sizeX == o.sizeX && sizeY == o.sizeY && sizeZ == o.sizeZ;
	}

	/**
	 * Delta from {@code this} to {@code next}, or {@code null} when the full image must be sent instead
	 * — different bounds, an empty region, or more than {@code maxCells} changed cells.
	 */
	@Nullable
	public Delta diff(CraftSnapshot next, int maxCells) {
		// Zero-sized regions always fall back to the full image.
		if (!sameBounds(next) || sizeX == 0) {
			return null;
		}
		List<Integer> si = new ArrayList<>();
		for (int i = 0; i < states.length; i++) {
			// States are compared by reference, which relies on each block state being a single
			// shared instance.
			if (states[i] != next.states[i]) {
				si.add(i);
				// Stops as soon as the budget is exceeded, so a large change costs at most
				// maxCells + 1 recorded cells.
				if (si.size() > maxCells) {
					return null;
				}
			}
		}
		List<Integer> li = new ArrayList<>();
		for (int i = 0; i < light.length; i++) {
			if (light[i] != next.light[i]) {
				li.add(i);
				// Block and light changes share one budget.
				if (si.size() + li.size() > maxCells) {
					return null;
				}
			}
		}
		Map<BlockPos, CompoundTag> bes = new HashMap<>();
		next.blockEntities.forEach((p, tag) -> {
			// A tag counts as changed when it is new at that position or no longer equal to the
			// old one.
			if (!tag.equals(blockEntities.get(p))) {
				bes.put(p, tag);
			}
		});
		List<BlockPos> removed = new ArrayList<>();
		blockEntities.keySet().forEach(p -> {
			if (!next.blockEntities.containsKey(p)) {
				removed.add(p);
			}
		});
		int[] stateIndex = si.stream().mapToInt(Integer::intValue).toArray();
		int[] stateId = new int[stateIndex.length];
		for (int k = 0; k < stateIndex.length; k++) {
			stateId[k] = Block.m_49956_(next.states[stateIndex[k]]);
		}
		int[] lightIndex = li.stream().mapToInt(Integer::intValue).toArray();
		byte[] lightValue = new byte[lightIndex.length];
		for (int k = 0; k < lightIndex.length; k++) {
			lightValue[k] = next.light[lightIndex[k]];
		}
		return new Delta(craftId, version, next.version, stateIndex, stateId, lightIndex, lightValue, bes, removed);
	}

	/** Applies a delta to a copy of this snapshot and collects the positions it touched into {@code changed}. */
	public CraftSnapshot apply(Delta delta, Set<BlockPos> changed) {
		// Works on copies, so this snapshot stays unchanged. The indices only make sense for a
		// delta built against the same bounds.
		BlockState[] newStates = states.clone();
		byte[] newLight = light.clone();
		for (int k = 0; k < delta.stateIndex().length; k++) {
			newStates[delta.stateIndex()[k]] = Block.m_49803_(delta.stateId()[k]);
			changed.add(posOf(delta.stateIndex()[k]));
		}
		for (int k = 0; k < delta.lightIndex().length; k++) {
			int idx = delta.lightIndex()[k];
			newLight[idx] = delta.lightValue()[k];
			// Decode the padded light index back to a world position.
			int lz = idx % (sizeZ + 2);
			int rest = idx / (sizeZ + 2);
			int ly = rest % (sizeY + 2);
			int lx = rest / (sizeY + 2);
			changed.add(new BlockPos(minX + lx - 1, minY + ly - 1, minZ + lz - 1));
		}
		Map<BlockPos, CompoundTag> bes = new HashMap<>(blockEntities);
		// Removals run before additions, so a position present in both keeps the new tag.
		delta.removedBlockEntities().forEach(bes::remove);
		bes.putAll(delta.blockEntities());
		changed.addAll(delta.blockEntities().keySet());
		// Helm, facing, mode and block count are recomputed from the new states by the
		// constructor.
		return new CraftSnapshot(craftId, delta.version(), pivot, minX, minY, minZ, sizeX, sizeY, sizeZ,
				newStates, newLight, bes);
	}

	// --- Serialization ----------------------------------------------------

	public void write(FriendlyByteBuf buf) {
		buf.m_130130_(craftId);
		buf.m_130130_(version);
		buf.writeDouble(pivot.f_82479_);
		buf.writeDouble(pivot.f_82480_);
		buf.writeDouble(pivot.f_82481_);
		buf.m_130130_(minX);
		buf.m_130130_(minY);
		buf.m_130130_(minZ);
		buf.m_130130_(sizeX);
		buf.m_130130_(sizeY);
		buf.m_130130_(sizeZ);

		// Palette + run-length over cell index.
		Map<BlockState, Integer> palette = new HashMap<>();
		List<BlockState> order = new ArrayList<>();
		int[] cells = new int[states.length];
		for (int i = 0; i < states.length; i++) {
			BlockState state = states[i];
			Integer idx = palette.get(state);
			if (idx == null) {
				idx = order.size();
				palette.put(state, idx);
				order.add(state);
			}
			cells[i] = idx;
		}
		buf.m_130130_(order.size());
		order.forEach(state -> buf.m_130130_(Block.m_49956_(state)));
		writeRuns(buf, cells.length, cell -> cells[cell]);
		// A zero-sized region writes no light runs; read() mirrors this with length 0.
		writeRuns(buf, sizeX == 0 ? 0 : light.length, cell -> light[cell] & 0xFF);

		buf.m_130130_(blockEntities.size());
		blockEntities.forEach((pos, tag) -> {
			buf.m_130064_(pos);
			buf.m_130079_(tag);
		});
	}

	public static CraftSnapshot read(FriendlyByteBuf buf) {
		int craftId = buf.m_130242_();
		int version = buf.m_130242_();
		Vec3 pivot = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
		int minX = buf.m_130242_();
		int minY = buf.m_130242_();
		int minZ = buf.m_130242_();
		int sx = buf.m_130242_();
		int sy = buf.m_130242_();
		int sz = buf.m_130242_();

		int paletteSize = buf.m_130242_();
		BlockState[] palette = new BlockState[paletteSize];
		for (int i = 0; i < paletteSize; i++) {
			// Palette entries arrive in the order write() listed them, so run values index this
			// array.
			palette[i] = Block.m_49803_(buf.m_130242_());
		}
		BlockState[] states = new BlockState[sx * sy * sz];
		readRuns(buf, states.length, (cell, id) -> states[cell] = palette[id]);
		// Eight bytes for an empty region, the same as of() allocates.
		byte[] light = new byte[sx == 0 ? 8 : (sx + 2) * (sy + 2) * (sz + 2)];
		readRuns(buf, sx == 0 ? 0 : light.length, (cell, value) -> light[cell] = (byte) value);

		int beCount = buf.m_130242_();
		Map<BlockPos, CompoundTag> bes = new HashMap<>();
		for (int i = 0; i < beCount; i++) {
			BlockPos p = buf.m_130135_();
			CompoundTag t = buf.m_130260_();
			if (t != null) {
				bes.put(p, t);
			}
		}
		return new CraftSnapshot(craftId, version, pivot, minX, minY, minZ, sx, sy, sz, states, light, bes);
	}

	/**
	 * Writes (value, run) pairs with run ≥ 1. For example, 5,5,5,2 becomes (5,3),(2,1). Length 0
	 * writes nothing.
	 */
	private static void writeRuns(FriendlyByteBuf buf, int length, IntUnaryOperator value) {
		int i = 0;
		while (i < length) {
			int v = value.applyAsInt(i);
			int run = 1;
			while (i + run < length && value.applyAsInt(i + run) == v) {
				run++;
			}
			buf.m_130130_(v);
			buf.m_130130_(run);
			i += run;
		}
	}

	private static void readRuns(FriendlyByteBuf buf, int length, IntIntConsumer sink) {
		int i = 0;
		while (i < length) {
			int v = buf.m_130242_();
			int run = buf.m_130242_();
			// Stops at length even if a run claims more; the excess is ignored.
			for (int k = 0; k < run && i < length; k++) {
				sink.accept(i++, v);
			}
		}
	}
}
