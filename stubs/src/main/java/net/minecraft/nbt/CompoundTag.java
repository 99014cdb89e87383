// Stand-in for Minecraft's CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    /**
     * Insertion order is kept, so NbtIo writes keys in put order; real CompoundTag uses a HashMap
     * with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    // put
    @Nullable
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public void m_128344_(String key, byte v) {
        tags.put(key, new NumericTag(1, v));
    }

    public void m_128405_(String key, int v) {
        tags.put(key, new NumericTag(3, v));
    }

    public void m_128356_(String key, long v) {
        tags.put(key, new NumericTag(4, v));
    }

    public void m_128350_(String key, float v) {
        tags.put(key, new NumericTag(5, v));
    }

    public void m_128347_(String key, double v) {
        tags.put(key, DoubleTag.m_128500_(v));
    }

    public void m_128359_(String key, String v) {
        tags.put(key, StringTag.m_129297_(v));
    }

    public void m_128379_(String key, boolean v) {
        m_128344_(key, (byte) (v ? 1 : 0));
    }

    public void m_128385_(String key, int[] v) {
        tags.put(key, new IntArrayTag(v));
    }

    // putUUID: four ints, most significant first
    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    // hasUUID
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag t && t.m_128648_().length == 4;
    }

    // getUUID
    public UUID m_128342_(String key) {
        int[] a = ((IntArrayTag) tags.get(key)).m_128648_();
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    // get
    @Nullable
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    // contains
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    private NumericTag num(String key) {
        return tags.get(key) instanceof NumericTag n ? n : new NumericTag(3, 0);
    }

    public byte m_128445_(String key) {
        return num(key).m_7063_();
    }

    public int m_128451_(String key) {
        return num(key).m_7047_();
    }

    public long m_128454_(String key) {
        return num(key).m_7046_();
    }

    public float m_128457_(String key) {
        return num(key).m_7057_();
    }

    public double m_128459_(String key) {
        return num(key).m_7061_();
    }

    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.m_7916_() : "";
    }

    // getCompound: the stored tag, or a new empty one
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getList: the stored list if its elements have the type (or it is empty), else a new empty one
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    // getAllKeys
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
