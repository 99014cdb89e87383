package de.peldedor.quantum.projection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Registry of the projections in each level, plus area queries.
 */
public final class Projections {
	/**
	 * Weak keys let an unloaded level and its list be collected. The map is synchronized for
	 * concurrent add and remove.
	 */
	private static final Map<Level, List<QuantumProjection>> BY_LEVEL =
			Collections.synchronizedMap(new WeakHashMap<>());

	private Projections() {
	}

	static void add(QuantumProjection p) {
		// Copy-on-write lets callers iterate the list from of() while projections are added or
		// removed.
		BY_LEVEL.computeIfAbsent(p.m_9236_(), l -> new CopyOnWriteArrayList<>()).add(p);
	}

	static void remove(QuantumProjection p) {
		List<QuantumProjection> list = BY_LEVEL.get(p.m_9236_());
		if (list != null) {
			list.remove(p);
		}
	}

	/** All registered projections in a level (empty when none). */
	public static List<QuantumProjection> of(Level level) {
		List<QuantumProjection> list = BY_LEVEL.get(level);
		// This is the registry's own list, not a copy.
		return list == null ? List.of() : list;
	}

	/** Live projections whose bounding box intersects the box. */
	public static List<QuantumProjection> near(Level level, AABB box) {
		List<QuantumProjection> all = of(level);
		if (all.isEmpty()) {
			return List.of();
		}
		List<QuantumProjection> out = new ArrayList<>(2);
		for (QuantumProjection p : all) {
			if (!p.m_213877_() && p.m_20191_().m_82381_(box)) {
				out.add(p);
			}
		}
		return out;
	}
}
