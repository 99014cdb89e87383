/*
 * Holds a walker's rig as fixed values: leg part craft ids and lengths, per-leg hip and spread
 * vectors, standing height, stride and movement limits, with the gait chosen by
 * GaitPattern.forLegs from the leg count. save writes every field into an NBT compound, and load
 * rebuilds the spec from the same keys through the constructor, so its per-leg size check runs
 * again. Vectors are stored as lists of three doubles.
 */
package de.peldedor.quantum.walker;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.phys.Vec3;

// a walker's rig: leg part crafts, proportions, hips and movement settings
public final class WalkerSpec {
    public final int legs;
    public final GaitPattern gait;

    public final int thighCraft;
    public final int shinCraft;
    public final int footCraft; // 0 = no foot
    public final double thigh, shin, footHeight;

    // one per leg: the leg's attachment point in the body's local frame, and its
    // outward spread vector
    public final List<Vec3> hips;
    public final List<Vec3> spread;

    public final double standHeight;
    public final double stride;

    public final boolean insectKnees;
    public final double maxSpeed;
    public final float turnRate;

    // the body's facing in local frame — the direction of travel
    public final Vec3 forward;

    /**
     * hips and spread are copied into unmodifiable lists, which also rejects null elements; the
     * size check runs after the assignments but still stops a mismatched spec from being returned,
     * so hips[i] and spread[i] always describe leg i.
     */
    public WalkerSpec(int legs, int thighCraft, int shinCraft, int footCraft,
            double thigh, double shin, double footHeight, List<Vec3> hips, List<Vec3> spread,
            double standHeight, double stride, boolean insectKnees,
            double maxSpeed, float turnRate, Vec3 forward) {
        this.legs = legs;
        this.gait = GaitPattern.forLegs(legs);
        this.thighCraft = thighCraft;
        this.shinCraft = shinCraft;
        this.footCraft = footCraft;
        this.thigh = thigh;
        this.shin = shin;
        this.footHeight = footHeight;
        this.hips = List.copyOf(hips);
        this.spread = List.copyOf(spread);
        this.standHeight = standHeight;
        this.stride = stride;
        this.insectKnees = insectKnees;
        this.maxSpeed = maxSpeed;
        this.turnRate = turnRate;
        this.forward = forward;
        if (hips.size() != legs || spread.size() != legs) {
            throw new IllegalArgumentException("one hip and one spread per leg");
        }
    }

    // clamped to 1..3 blocks
    public int maxStep() {
        // For the strider preset this is 5.3 − |3 − 3| − 1 − 1.5 = 2.8, which rounds to 3; for the
        // hound it is 3.6 − 1 − 0 − 1.5 = 1.1, which rounds to 1. Math.round returns a long, hence
        // the long bounds before the int cast.
        return (int) Math.max(1L, Math.min(3L, Math.round(standHeight - Math.abs(thigh - shin) - footHeight - 1.5)));
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Legs", legs);
        tag.m_128405_("Thigh", thighCraft);
        tag.m_128405_("Shin", shinCraft);
        tag.m_128405_("Foot", footCraft);
        tag.m_128347_("ThighLen", thigh);
        tag.m_128347_("ShinLen", shin);
        tag.m_128347_("FootH", footHeight);
        tag.m_128365_("Hips", vecs(hips));
        tag.m_128365_("Spread", vecs(spread));
        tag.m_128347_("Stand", standHeight);
        tag.m_128347_("Stride", stride);
        tag.m_128379_("Insect", insectKnees);
        tag.m_128347_("Speed", maxSpeed);
        tag.m_128350_("Turn", turnRate);
        // Forward is saved as a one-element list so it shares the vector format.
        tag.m_128365_("Forward", vecs(List.of(forward)));
        return tag;
    }

    public static WalkerSpec load(CompoundTag tag) {
        // The 9 passed to each list read is the NBT list tag type, so only nested lists come back.
        // A tag without Forward yields an empty list and get(0) throws, and Hips or Spread lists
        // whose size differs from Legs make the constructor throw.
        return new WalkerSpec(tag.m_128451_("Legs"), tag.m_128451_("Thigh"), tag.m_128451_("Shin"),
            tag.m_128451_("Foot"), tag.m_128459_("ThighLen"), tag.m_128459_("ShinLen"),
            tag.m_128459_("FootH"), vecs(tag.m_128437_("Hips", 9)), vecs(tag.m_128437_("Spread", 9)),
            tag.m_128459_("Stand"), tag.m_128459_("Stride"), tag.m_128471_("Insect"),
            tag.m_128459_("Speed"), tag.m_128457_("Turn"),
            vecs(tag.m_128437_("Forward", 9)).get(0));
    }

    private static ListTag vecs(List<Vec3> list) {
        ListTag out = new ListTag();
        for (Vec3 v : list) {
            ListTag t = new ListTag();
            t.add(DoubleTag.m_128500_(v.f_82479_));
            t.add(DoubleTag.m_128500_(v.f_82480_));
            t.add(DoubleTag.m_128500_(v.f_82481_));
            out.add(t);
        }
        return out;
    }

    private static List<Vec3> vecs(ListTag list) {
        List<Vec3> out = new ArrayList<>();
        for (Tag t : list) {
            ListTag v = (ListTag) t;
            // Reads the three doubles back by index, in the x, y, z order the writing vecs uses.
            out.add(new Vec3(v.m_128772_(0), v.m_128772_(1), v.m_128772_(2)));
        }
        return out;
    }
}
