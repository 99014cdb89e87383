package de.peldedor.quantum.client;

import de.peldedor.quantum.craft.CraftSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's cache of what each craft looks like: one {@link CraftMesh} per 16x16x16 section
 * of the craft and block entity instances for the block entity renderer, rebuilt from the
 * snapshots {@link de.peldedor.quantum.projection.ClientSnapshots} hands over.
 *
 * <p>A full snapshot re-bakes every section; a delta only the sections whose blocks or
 * neighbours changed. The old mesh stays on screen until its replacement is baked, and a bake
 * that a newer one made stale is cancelled.</p>
 */
public final class ClientCrafts {

    /** What one craft looks like on this client. */
    public static final class Entry {
        /** Section key (section coordinates, block position >> 4) to its mesh. */
        final Map<BlockPos, CraftMesh> sections = new HashMap<>();
        /** Block entities made from the snapshot's NBT, at their craft-local position. */
        final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
        /** Bakes in flight, per section key. */
        private final Map<BlockPos, SectionBake> pending = new HashMap<>();
        private CraftSnapshot craft;

        private Entry(CraftSnapshot craft) {
            this.craft = craft;
        }
    }

    private static final Map<Integer, Entry> ENTRIES = new ConcurrentHashMap<>();

    /** Buffered render mode: the game draws translucency through its own shader targets. */
    private static boolean buffered;

    /** Duration of the last finished section bake, and the number of section bakes. */
    static double lastBakeMillis;
    static int sectionBakes;

    private ClientCrafts() {}

    @Nullable
    public static Entry get(int craftId) {
        return ENTRIES.get(craftId);
    }

    /** True while meshes are drawn through the buffer source (Fabulous graphics). */
    public static boolean buffered() {
        return buffered;
    }

    /** Full snapshot: re-bakes every section and rebuilds all block entities. */
    public static void onSnapshot(CraftSnapshot craft) {
        checkRenderMode();
        Entry entry = ENTRIES.computeIfAbsent(craft.craftId, id -> new Entry(craft));
        entry.craft = craft;
        bakeAll(entry);
        entry.blockEntities.clear();
        craft.blockEntities().forEach((pos, tag) -> {
            BlockEntity be = blockEntity(pos, craft.m_8055_(pos), tag);
            if (be != null) entry.blockEntities.put(pos, be);
        });
    }

    /** Delta: re-bakes only the sections holding a changed block or one of its neighbours. */
    public static void onDelta(CraftSnapshot craft, Set<BlockPos> changed) {
        Entry entry = ENTRIES.get(craft.craftId);
        if (entry == null) {
            onSnapshot(craft); // never saw the full image: treat as one
            return;
        }
        entry.craft = craft;
        Set<BlockPos> keys = new HashSet<>();
        for (BlockPos pos : changed) {
            keys.add(sectionKey(pos));
            for (Direction d : Direction.values()) keys.add(sectionKey(pos.m_121945_(d)));
        }
        for (BlockPos key : keys) {
            List<BlockPos> positions = positionsIn(craft, key);
            if (positions.isEmpty()) {
                drop(entry, key);
            } else {
                bake(entry, key, positions);
            }
        }

        // block entities: removed ones go, changed ones are made again
        entry.blockEntities.keySet().removeIf(p -> !craft.blockEntities().containsKey(p));
        for (BlockPos pos : changed) {
            CompoundTag tag = craft.blockEntities().get(pos);
            if (tag == null) continue;
            BlockEntity be = blockEntity(pos, craft.m_8055_(pos), tag);
            if (be != null) entry.blockEntities.put(pos, be);
            else entry.blockEntities.remove(pos);
        }
    }

    /** Once a second: follows the game's graphics mode; a change re-bakes every craft, since
     *  meshes keep their CPU copy only in buffered mode. */
    public static void checkRenderMode() {
        boolean now = Minecraft.m_91085_();
        if (now == buffered) return;
        buffered = now;
        ENTRIES.values().forEach(ClientCrafts::bakeAll);
    }

    /** Logout: cancels every bake and closes every mesh. */
    public static void clear() {
        for (Entry entry : ENTRIES.values()) {
            entry.pending.values().forEach(b -> b.baking.cancel());
            entry.pending.clear();
            entry.sections.values().forEach(CraftMesh::close);
            entry.sections.clear();
            entry.blockEntities.clear();
        }
        ENTRIES.clear();
    }

    // --- Baking -----------------------------------------------------------

    private static void bakeAll(Entry entry) {
        Map<BlockPos, List<BlockPos>> bySection = new HashMap<>();
        entry.craft.forEachBlock((pos, state)
            -> bySection.computeIfAbsent(sectionKey(pos), k -> new ArrayList<>()).add(pos));
        // sections the craft no longer has
        for (BlockPos key : new ArrayList<>(entry.sections.keySet())) {
            if (!bySection.containsKey(key)) drop(entry, key);
        }
        for (BlockPos key : new ArrayList<>(entry.pending.keySet())) {
            if (!bySection.containsKey(key)) drop(entry, key);
        }
        bySection.forEach((key, positions) -> bake(entry, key, positions));
    }

    /** Queues a bake of one section; a bake still running for it is stale and cancelled. */
    private static void bake(Entry entry, BlockPos key, List<BlockPos> positions) {
        SectionBake old = entry.pending.remove(key);
        if (old != null) old.baking.cancel();
        SectionBake next = new SectionBake(entry, key);
        entry.pending.put(key, next);
        next.baking = CraftMesh.bake(entry.craft, positions, buffered, next);
    }

    /** Removes a section: cancels its bake and closes its mesh. */
    private static void drop(Entry entry, BlockPos key) {
        SectionBake old = entry.pending.remove(key);
        if (old != null) old.baking.cancel();
        CraftMesh mesh = entry.sections.remove(key);
        if (mesh != null) mesh.close();
    }

    /** One section's bake in flight: installs its mesh in place of the old one, unless a newer
     *  bake or a logout has made it stale. */
    private static final class SectionBake implements Consumer<CraftMesh> {
        private final Entry entry;
        private final BlockPos key;
        private CraftMesh.Baking baking;

        private SectionBake(Entry entry, BlockPos key) {
            this.entry = entry;
            this.key = key;
        }

        @Override
        public void accept(CraftMesh mesh) {
            if (entry.pending.get(key) != this || ENTRIES.get(entry.craft.craftId) != entry) {
                mesh.close();
                return;
            }
            entry.pending.remove(key);
            CraftMesh old = entry.sections.put(key, mesh);
            if (old != null) old.close();
            lastBakeMillis = mesh.bakeNanos / 1_000_000.0;
            sectionBakes++;
        }
    }

    // --- Sections ---------------------------------------------------------

    private static BlockPos sectionKey(BlockPos pos) {
        return new BlockPos(pos.m_123341_() >> 4, pos.m_123342_() >> 4, pos.m_123343_() >> 4);
    }

    /** Does the section overlap the craft's region? */
    private static boolean inside(CraftSnapshot craft, BlockPos key) {
        int x = key.m_123341_() << 4, y = key.m_123342_() << 4, z = key.m_123343_() << 4;
        return x + 16 > craft.minX && x < craft.minX + craft.sizeX
            && y + 16 > craft.minY && y < craft.minY + craft.sizeY
            && z + 16 > craft.minZ && z < craft.minZ + craft.sizeZ;
    }

    /** The craft's non-air blocks in one section. */
    private static List<BlockPos> positionsIn(CraftSnapshot craft, BlockPos key) {
        List<BlockPos> out = new ArrayList<>();
        if (!inside(craft, key)) return out;
        int x0 = Math.max(key.m_123341_() << 4, craft.minX);
        int y0 = Math.max(key.m_123342_() << 4, craft.minY);
        int z0 = Math.max(key.m_123343_() << 4, craft.minZ);
        int x1 = Math.min((key.m_123341_() << 4) + 15, craft.minX + craft.sizeX - 1);
        int y1 = Math.min((key.m_123342_() << 4) + 15, craft.minY + craft.sizeY - 1);
        int z1 = Math.min((key.m_123343_() << 4) + 15, craft.minZ + craft.sizeZ - 1);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!craft.m_8055_(pos).m_60795_()) out.add(pos);
                }
            }
        }
        return out;
    }

    /**
     * A block entity for the renderer, made by the block itself and loaded from the snapshot's
     * NBT (an update tag need not carry the type id). Not attached to any level.
     */
    @Nullable
    private static BlockEntity blockEntity(BlockPos pos, BlockState state, CompoundTag tag) {
        if (!(state.m_60734_() instanceof EntityBlock block)) return null;
        try {
            BlockEntity be = block.m_142194_(pos, state);
            if (be != null) be.m_142466_(tag);
            return be;
        } catch (RuntimeException e) {
            return null; // a block entity that cannot load without a level is not drawn
        }
    }
}
