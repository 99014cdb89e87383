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
    public void add(int i, Tag tag) {
        // Takes any type, keeping the last one added; real ListTag throws on a type mismatch.
        type = tag.m_7060_();
        list.add(i, tag);
    }

    // getElementType
    public int m_7264_() {
        return type;
    }

    // getDouble
    public double m_128772_(int i) {
        return i >= 0 && i < size() && get(i) instanceof NumericTag n ? n.m_7061_() : 0;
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
}
