/*
 * Keeps every craft twice: in a TreeMap by id, which sets the save order, and in a map by plot
 * index for position lookups; create and load always fill both together. Ids start at 1 and plots
 * at 0, and each counter only increases. Both counters are saved, so a reloaded world continues
 * the sequence. get loads the stored data or makes a fresh registry under a fixed name.
 */
package de.peldedor.quantum.craft;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;

/**
 * All crafts ever assembled, with their plot assignments. Lives in the
 * overworld's data storage; ids and plots are handed out in order.
 */
public final class CraftRegistry extends SavedData {

    private static final String NAME = "rkdquantum_crafts";

    private final TreeMap<Integer, Craft> crafts = new TreeMap<>();

    /** Crafts by plot index. */
    private final Map<Integer, Craft> byPlot = new HashMap<>();
    private int nextId = 1;
    private int nextPlot = 0;

    public static CraftRegistry get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
            CraftRegistry::load, CraftRegistry::new, NAME);
    }

    public Craft create(String name, @Nullable UUID owner, BlockPos size) {
        // plot indices are limited to 0..4095
        if (nextPlot > Plots.MAX_INDEX) {
            throw new IllegalStateException("no free plot left in the Quantum dimension");
        }
        int id = nextId++;
        int plot = nextPlot++;
        // pivot in the middle both horizontally; the bottom vertically
        Vec3 pivot = new Vec3(size.m_123341_() / 2.0, 0, size.m_123343_() / 2.0);
        Craft craft = new Craft(id, plot, pivot,
            BlockPos.f_121853_,
            size.m_7918_(-1, -1, -1),
            name.isEmpty() ? "Craft #" + id : name, owner);
        crafts.put(id, craft);
        byPlot.put(plot, craft);
        // Marks the data dirty so the new craft and the advanced counters get saved.
        m_77762_();
        return craft;
    }

    @Nullable
    public Craft get(int id) {
        return crafts.get(id);
    }

    /** The craft whose plot covers this Quantum position, if any. */
    @Nullable
    public Craft at(BlockPos quantumPos) {
        int plot = Plots.indexAt(quantumPos);
        // A negative index means the position lies in no plot.
        return plot < 0 ? null : byPlot.get(plot);
    }

    public Collection<Craft> all() {
        // A read-only view backed by the map, in ascending id order.
        return Collections.unmodifiableCollection(crafts.values());
    }

    private static CraftRegistry load(CompoundTag tag) {
        CraftRegistry registry = new CraftRegistry();
        // ids start at 1
        registry.nextId = Math.max(1, tag.m_128451_("NextId"));
        registry.nextPlot = tag.m_128451_("NextPlot");
        // Type 10 selects compound entries, the form save writes for each craft.
        for (Tag t : tag.m_128437_("Crafts", 10)) {
            Craft craft = Craft.load((CompoundTag) t);
            registry.crafts.put(craft.id, craft);
            registry.byPlot.put(craft.plot, craft);
        }
        return registry;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("NextId", nextId);
        tag.m_128405_("NextPlot", nextPlot);
        ListTag list = new ListTag();
        crafts.values().forEach(c -> list.add(c.save()));
        tag.m_128365_("Crafts", list);
        return tag;
    }
}
