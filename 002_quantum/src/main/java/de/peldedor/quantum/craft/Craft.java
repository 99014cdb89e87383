package de.peldedor.quantum.craft;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.world.phys.Vec3;

/**
 * One assembled craft: its plot inside the Quantum dimension, its box
 * within that plot, and where its pivot sits relative to the plot origin.
 */
public final class Craft {

    public final int id;
    public final int plot;
    public final BlockPos origin;

    /** Relative to origin, in blocks; (sizeX/2, 0, sizeZ/2) by default. */
    public Vec3 pivot;

    /** Inclusive corners of the box, relative to origin. */
    public BlockPos min, max;

    public String name;

    @Nullable
    public UUID owner;

    public Craft(int id, int plot, Vec3 pivot, BlockPos min, BlockPos max, String name, @Nullable UUID owner) {
        this.id = id;
        this.plot = plot;
        this.origin = Plots.origin(plot);
        this.pivot = pivot;
        this.min = min;
        this.max = max;
        this.name = name;
        this.owner = owner;
    }

    /** Craft-local -> absolute coordinates in the Quantum dimension. */
    public BlockPos toQuantum(BlockPos local) {
        return origin.m_121955_(local);
    }

    /** Absolute coordinates in the Quantum dimension -> craft-local. */
    public BlockPos toLocal(BlockPos quantum) {
        return quantum.m_121996_(origin);
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Id", id);
        tag.m_128405_("Plot", plot);
        tag.m_128347_("PivotX", pivot.f_82479_);
        tag.m_128347_("PivotY", pivot.f_82480_);
        tag.m_128347_("PivotZ", pivot.f_82481_);
        tag.m_128365_("Min", NbtUtils.m_129224_(min));
        tag.m_128365_("Max", NbtUtils.m_129224_(max));
        tag.m_128359_("Name", name);
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        return tag;
    }

    static Craft load(CompoundTag tag) {
        return new Craft(
            tag.m_128451_("Id"),
            tag.m_128451_("Plot"),
            new Vec3(tag.m_128459_("PivotX"), tag.m_128459_("PivotY"), tag.m_128459_("PivotZ")),
            NbtUtils.m_129239_(tag.m_128469_("Min")),
            NbtUtils.m_129239_(tag.m_128469_("Max")),
            tag.m_128461_("Name"),
            tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null);
    }
}
