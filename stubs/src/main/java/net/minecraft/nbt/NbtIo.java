// Stand-in for Minecraft's NbtIo: the binary NBT format (a named root compound, big-endian).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nullable;

public final class NbtIo {
    // write(CompoundTag, DataOutput); null is written as a lone end byte
    public static void m_128941_(@Nullable CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(tag == null ? 0 : 10);
        if (tag == null) return;
        out.writeUTF("");
        payload(tag, out);
    }

    // read(DataInput); a lone end byte reads as null
    @Nullable
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        // A root end byte returns null here; real NbtIo throws an IOException, as it does for any
        // root that is not a compound, which here throws ClassCastException instead.
        if (type == 0) return null;
        in.readUTF();
        return (CompoundTag) read(type, in);
    }

    // writeCompressed(CompoundTag, File): gzip
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(new FileOutputStream(file))))) {
            m_128941_(tag, out);
        }
    }

    // readCompressed(File)
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(new FileInputStream(file))))) {
            return m_128928_(in);
        }
    }

    private static void payload(Tag tag, DataOutput out) throws IOException {
        switch (tag.m_7060_()) {
            case 1 -> out.writeByte(((NumericTag) tag).m_7063_());
            case 3 -> out.writeInt(((NumericTag) tag).m_7047_());
            case 4 -> out.writeLong(((NumericTag) tag).m_7046_());
            case 5 -> out.writeFloat(((NumericTag) tag).m_7057_());
            case 6 -> out.writeDouble(((NumericTag) tag).m_7061_());
            case 8 -> out.writeUTF(((StringTag) tag).m_7916_());
            case 9 -> {
                ListTag list = (ListTag) tag;
                out.writeByte(list.isEmpty() ? 0 : list.m_7264_());
                out.writeInt(list.size());
                for (Tag t : list) payload(t, out);
            }
            case 10 -> {
                CompoundTag c = (CompoundTag) tag;
                for (String key : c.m_128431_()) {
                    Tag t = c.m_128423_(key);
                    out.writeByte(t.m_7060_());
                    out.writeUTF(key);
                    payload(t, out);
                }
                out.writeByte(0);
            }
            default -> {
                int[] a = ((IntArrayTag) tag).m_128648_();
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
        }
    }

    private static Tag read(byte type, DataInput in) throws IOException {
        // Real NbtIo also reads short, byte-array and long-array tags, which raise "Unknown tag
        // type" here, and it rejects nesting deeper than 512.
        switch (type) {
            case 1: return new NumericTag(1, in.readByte());
            case 3: return new NumericTag(3, in.readInt());
            case 4: return new NumericTag(4, in.readLong());
            case 5: return new NumericTag(5, in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte elem = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(read(elem, in));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) c.m_128365_(in.readUTF(), read(t, in));
                return c;
            }
            case 11: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }
}
