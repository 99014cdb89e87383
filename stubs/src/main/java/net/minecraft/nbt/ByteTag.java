// Stand-in for Minecraft's ByteTag.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value, "b");
    }

    // valueOf
    public static ByteTag m_128266_(byte value) {
        return new ByteTag(value);
    }

    // valueOf(boolean)
    public static ByteTag m_128273_(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public byte m_7060_() {
        return 1;
    }
}
