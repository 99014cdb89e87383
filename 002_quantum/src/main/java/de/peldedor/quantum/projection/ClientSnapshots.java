package de.peldedor.quantum.projection;

import de.peldedor.quantum.craft.CraftSnapshot;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;

/**
 * Client-side cache of all craft snapshots that have reached us, keyed by craft id.
 */
public final class ClientSnapshots {

    /**
     * Concurrent map so lookups from other threads see a consistent entry per craft id.
     */
    private static final Map<Integer, CraftSnapshot> SNAPSHOTS = new ConcurrentHashMap<>();

    /** Notification for every full snapshot that has reached us. */
    @Nullable
    private static Consumer<CraftSnapshot> listener;

    /** Notification for an applied delta, with the changed block positions. */
    @Nullable
    private static BiConsumer<CraftSnapshot, Set<BlockPos>> deltaListener;

    private ClientSnapshots() {}

    @Nullable
    public static CraftSnapshot get(int craftId) {
        return SNAPSHOTS.get(craftId);
    }

    public static void put(CraftSnapshot snapshot) {
        CraftSnapshot old = SNAPSHOTS.get(snapshot.craftId);
        // A snapshot with the same version as the cached one is still accepted and replaces it;
        // only strictly older ones are dropped.
        if (old != null && old.version > snapshot.version) return; // incoming snapshot is older
        SNAPSHOTS.put(snapshot.craftId, snapshot);
        if (listener != null) listener.accept(snapshot);
    }

    /**
     * Applies a delta ({@link de.peldedor.quantum.network.CraftDeltaMessage}). On a version mismatch or
     * an unknown craft this returns false — the caller responds with a {@link
     * de.peldedor.quantum.network.RequestCraftMessage}.
     */
    public static boolean applyDelta(CraftSnapshot.Delta delta) {
        CraftSnapshot old = SNAPSHOTS.get(delta.craftId());
        // A delta applies only on an exact base match: cached version 4 accepts base 4 but rejects
        // 3 or 5, which makes the caller request the full state.
        if (old == null || old.version != delta.baseVersion()) return false;
        Set<BlockPos> changed = new HashSet<>();
        CraftSnapshot updated = old.apply(delta, changed);
        SNAPSHOTS.put(updated.craftId, updated);
        // The listener receives the positions filled in by apply, not the whole craft.
        if (deltaListener != null) deltaListener.accept(updated, changed);
        return true;
    }

    public static void setDeltaListener(@Nullable BiConsumer<CraftSnapshot,
            Set<BlockPos>> newListener) {
        deltaListener = newListener;
    }

    public static void setListener(@Nullable Consumer<CraftSnapshot> newListener) {
        listener = newListener;
    }

    /**
     * Only cached snapshots are dropped; both listeners stay registered.
     */
    public static void clear() {
        SNAPSHOTS.clear();
    }
}
