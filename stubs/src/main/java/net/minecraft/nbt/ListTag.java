// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(int i, Tag tag) {
        check(tag, list.size() == 1);
        return list.set(i, tag);
    }

    @Override
    public void add(int i, Tag tag) {
        check(tag, list.isEmpty());
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = 0;
        return t;
    }

    // all elements share one type
    private void check(Tag tag, boolean free) {
        if (tag.m_7060_() == 0) throw new UnsupportedOperationException("Cannot add an end tag to a list");
        if (free || type == 0) type = tag.m_7060_();
        else if (type != tag.m_7060_())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    // getElementType
    public int m_7264_() {
        return type;
    }

    // getCompound
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    // getInt / getDouble / getFloat
    public int m_128763_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7047_() : 0;
    }

    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7061_() : 0;
    }

    public float m_128775_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7057_() : 0;
    }

    // getString
    public String m_128778_(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return list.toString();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
