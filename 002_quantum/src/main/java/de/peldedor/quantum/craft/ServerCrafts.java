package de.peldedor.quantum.craft;

import de.peldedor.quantum.network.CraftDeltaMessage;
import de.peldedor.quantum.network.CraftSnapshotMessage;
import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server-side craft sync: caches snapshots of the blocks in each craft shell and pushes them to the clients watching
 * the corresponding projection.
 *
 * <p>Dirty events are coalesced into a bounded rescan rate ({@link #RESCAN_INTERVAL}), and rescans that change
 * nothing are not sent.
 */
public final class ServerCrafts {

    /**
     * The third argument, 100, is the ticket lifetime in ticks. keepLoaded renews it every 20
     * ticks, so a craft's chunks stay loaded only while a projection of it exists, plus a few
     * seconds.
     */
    public static final TicketType<Integer> TICKET =
            TicketType.m_9465_("rkdquantum:craft", Comparator.comparingInt(i -> i), 100);

    /** Minimum ticks between full rescans of one craft. Coalesces bursts of block events into one scan. */
    private static final int RESCAN_INTERVAL = 2;

    /** Delay in ticks for the follow-up rescan after a scan, so lighting that settles later is picked up too. */
    private static final int LIGHT_FOLLOW_UP = 10;

    /** Cache: craft id → last snapshot. */
    private static final Map<Integer, CraftSnapshot> CACHE = new HashMap<>();

    /** Dirty crafts that have not been rescanned yet (set on block events, drained on the tick). */
    private static final Set<Integer> DIRTY = new HashSet<>();

    /** Scheduled follow-up rescans — craft id → due gametime. */
    private static final Map<Integer, Long> FOLLOW_UP = new HashMap<>();

    /** Gametime of the last full rescan per craft — the rate limiter. */
    private static final Map<Integer, Long> LAST_SCAN = new HashMap<>();

    /** Snapshot version counter per craft. */
    private static final Map<Integer, Integer> VERSIONS = new HashMap<>();

    /** A delta bigger than this is sent as a full snapshot instead. */
    public static final int MAX_DELTA_CELLS = 2048;

    // --- traffic stats ---
    static long fullSent, deltasSent;

    private ServerCrafts() {}

    public static @Nullable CraftSnapshot get(MinecraftServer server, int craftId) {
        CraftSnapshot s = CACHE.get(craftId);
        if (s == null) s = rescan(server, craftId);
        return s;
    }

    public static void onBlockChanged(MinecraftServer server, BlockPos quantumPos) {
        Craft craft = CraftRegistry.get(server).at(quantumPos);
        if (craft != null) DIRTY.add(craft.id);
    }

    /**
     * Invalidates a craft and schedules a push to its watchers.
     */
    public static void markDirty(int craftId) {
        DIRTY.add(craftId);
    }

    public static void tick(MinecraftServer server) {
        long now = server.m_129783_().m_46467_();
        if (!DIRTY.isEmpty()) {
            // Iterate over a copy because ids are removed from DIRTY inside the loop.
            for (Integer id : Set.copyOf(DIRTY)) {
                Long last = LAST_SCAN.get(id);
                // Rate limit, but a timestamp from the future (e.g. after a time change) must not postpone the rescan.
                if (last != null && now - last < RESCAN_INTERVAL && now >= last) continue;
                // Only ids that pass the rate limit leave DIRTY; skipped ids are retried on a
                // later tick. With last = 100, a tick at 101 waits and a tick at 102 scans.
                DIRTY.remove(id);
                CraftSnapshot old = CACHE.get(id);
                CraftSnapshot s = rescan(server, id);
                if (s != null) {
                    broadcast(server, old, s);
                    // put replaces any earlier due time, so a burst of scans keeps pushing the
                    // follow-up back. A scan at tick 100 is followed up at 110.
                    FOLLOW_UP.put(id, now + LIGHT_FOLLOW_UP);
                }
            }
        }
        if (!FOLLOW_UP.isEmpty()) {
            // Copy for the same reason as above: entries are removed while iterating.
            for (var e : Map.copyOf(FOLLOW_UP).entrySet()) {
                if (now < e.getValue()) continue;
                FOLLOW_UP.remove(e.getKey());
                CraftSnapshot old = CACHE.get(e.getKey());
                CraftSnapshot s = rescan(server, e.getKey());
                // A follow-up neither checks the rate limit nor schedules another follow-up, so
                // each chain ends here.
                if (s != null) broadcast(server, old, s);
            }
        }
        // ~1x/s: re-ticket the chunks of every craft that has a projection.
        if (now % 20 == 0) {
            keepLoaded(server);
        }
    }

    /** Rebuilds a craft snapshot from the quantum dimension's blocks. */
    public static @Nullable CraftSnapshot rescan(MinecraftServer server, int craftId) {
        Craft craft = CraftRegistry.get(server).get(craftId);
        ServerLevel q = QuantumDimension.level(server);
        if (craft == null || q == null) return null;
        // Recorded for every rescan, including cache misses from get, so those also hold back the
        // next dirty rescan.
        LAST_SCAN.put(craftId, server.m_129783_().m_46467_());

        Map<BlockPos, BlockState> blocks = new HashMap<>();
        Map<BlockPos, CompoundTag> bes = new HashMap<>();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // One-block border in every direction, Y clamped to the build limits.
        int minY = Math.max(craft.min.m_123342_() - 1, q.m_141937_() - craft.origin.m_123342_());
        // The -1 treats the upper limit as exclusive, so maxY is the highest usable local Y.
        int maxY = Math.min(craft.max.m_123342_() + 1, q.m_151558_() - 1 - craft.origin.m_123342_());
        for (int x = craft.min.m_123341_() - 1; x <= craft.max.m_123341_() + 1; x++) {
            for (int z = craft.min.m_123343_() - 1; z <= craft.max.m_123343_() + 1; z++) {
                // Skip columns outside the plot — see Plots.inside.
                if (!Plots.inside(x, z)) continue;
                for (int y = minY; y <= maxY; y++) {
                    m.m_122178_(craft.origin.m_123341_() + x, craft.origin.m_123342_() + y, craft.origin.m_123343_() + z);
                    BlockState s = q.m_8055_(m);
                    if (s.m_60795_()) continue;
                    BlockPos local = new BlockPos(x, y, z);
                    blocks.put(local, s);
                    if (s.m_155947_()) {
                        BlockEntity be = q.m_7702_(m);
                        if (be != null) bes.put(local, be.m_5995_());
                    }
                }
            }
        }
        // Bumped on every rescan. broadcast rolls it back when nothing changed, but rescans
        // through get are never rolled back.
        int version = VERSIONS.merge(craftId, 1, Integer::sum);
        CraftSnapshot s = CraftSnapshot.of(craftId, version, craft.pivot, blocks,
                pos -> {
                    // Packed light: sky level in the high nibble, block level in the low nibble.
                    BlockPos qp = craft.origin.m_121955_(pos);
                    // Both levels are 0..15, so the packed value fits in one byte. Sky 15 with
                    // block 3 gives 243.
                    return (q.m_45517_(LightLayer.SKY, qp) << 4) | q.m_45517_(LightLayer.BLOCK, qp);
                }, bes);
        // Fit the craft bounds to the actual content.
        if (!s.isEmpty()) {
            BlockPos newMin = new BlockPos(s.minX, s.minY, s.minZ);
            BlockPos newMax = new BlockPos(s.minX + s.sizeX - 1, s.minY + s.sizeY - 1, s.minZ + s.sizeZ - 1);
            // Flag the registry only when the bounds really changed, not on every rescan.
            if (!newMin.equals(craft.min) || !newMax.equals(craft.max)) {
                craft.min = newMin;
                craft.max = newMax;
                CraftRegistry.get(server).m_77762_();
            }
        }
        CACHE.put(craftId, s);
        // Projection bounds must track the content.
        for (ServerLevel level : server.m_129785_()) {
            for (QuantumProjection p : Projections.of(level)) {
                if (p.craftId() == craftId) p.refreshBounds();
            }
        }
        return s;
    }

    /** Sends a delta if possible, otherwise a full snapshot; no-op rescans send nothing. */
    private static void broadcast(MinecraftServer server, @Nullable CraftSnapshot old, CraftSnapshot s) {
        Object msg;
        if (old == null) {
            msg = new CraftSnapshotMessage(s);
        } else {
            CraftSnapshot.Delta d = old.diff(s, MAX_DELTA_CELLS);
            // A null delta means more than MAX_DELTA_CELLS changed, so the full snapshot is sent.
            if (d != null && d.size() == 0) {
                // Nothing changed: keep the old snapshot and its version, send nothing.
                VERSIONS.put(s.craftId, old.version);
                CACHE.put(s.craftId, old);
                return;
            }
            msg = d != null ? new CraftDeltaMessage(d) : new CraftSnapshotMessage(s);
        }
        if (msg instanceof CraftSnapshotMessage) fullSent++; else deltasSent++;
        for (ServerLevel level : server.m_129785_()) {
            for (QuantumProjection p : Projections.of(level)) {
                if (p.craftId() == s.craftId)
                    ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> p), msg);
            }
        }
    }

    /** Sends a snapshot to a single client — e.g. if it starts watching a projection. */
    public static void sendTo(ServerPlayer player, QuantumProjection p) {
        // On a cache miss this rescans without broadcasting, so only this player receives the new
        // snapshot.
        CraftSnapshot s = get(player.f_8924_, p.craftId());
        if (s != null) ModNetwork.sendTo(player, new CraftSnapshotMessage(s));
    }

    private static void keepLoaded(MinecraftServer server) {
        ServerLevel q = QuantumDimension.level(server);
        if (q == null) return;
        // A set, so a craft projected several times, or in several levels, is ticketed once per
        // pass.
        Set<Integer> active = new HashSet<>();
        for (ServerLevel level : server.m_129785_())
            for (QuantumProjection p : Projections.of(level)) active.add(p.craftId());
        CraftRegistry reg = CraftRegistry.get(server);
        for (int id : active) {
            Craft c = reg.get(id);
            if (c != null) ticket(q, c);
        }
    }

    /** Ticket over the craft's chunk footprint. */
    public static void ticket(ServerLevel q, Craft c) {
        // >> 4 rounds toward negative infinity, so negative coordinates map to the correct chunk.
        // Both -1 and -16 give chunk -1.
        int x0 = (c.origin.m_123341_() + c.min.m_123341_()) >> 4;
        int x1 = (c.origin.m_123341_() + c.max.m_123341_()) >> 4;
        int z0 = (c.origin.m_123343_() + c.min.m_123343_()) >> 4;
        int z1 = (c.origin.m_123343_() + c.max.m_123343_()) >> 4;
        for (int cx = x0; cx <= x1; cx++)
            for (int cz = z0; cz <= z1; cz++)
                q.m_7726_().m_8387_(TICKET, new ChunkPos(cx, cz), 2, c.id);
    }

    /** Traffic stats since start. */
    public static String stats() {
        return fullSent + " full, " + deltasSent + " delta";
    }

    public static void clear() {
        // The traffic counters are not reset here.
        CACHE.clear();
        DIRTY.clear();
        FOLLOW_UP.clear();
        LAST_SCAN.clear();
        VERSIONS.clear();
    }
}
