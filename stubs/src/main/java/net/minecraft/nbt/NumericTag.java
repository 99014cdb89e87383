// Stand-in for Minecraft's NumericTag.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    private final Number value;
    private final String suffix;

    NumericTag(Number value, String suffix) {
        this.value = value;
        this.suffix = suffix;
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
    public String m_7916_() {
        return value + suffix;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
