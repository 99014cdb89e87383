// Stand-in for Minecraft's NumericTag (also its byte, int, long and float tags).
package net.minecraft.nbt;

public class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(int id, Number value) {
        this.id = (byte) id;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    public byte m_7063_() {
        return value.byteValue();
    }

    public int m_7047_() {
        return value.intValue();
    }

    public long m_7046_() {
        return value.longValue();
    }

    public float m_7057_() {
        return value.floatValue();
    }

    public double m_7061_() {
        return value.doubleValue();
    }

    @Override
    public Tag m_6426_() {
        return this; // immutable
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == id && n.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
