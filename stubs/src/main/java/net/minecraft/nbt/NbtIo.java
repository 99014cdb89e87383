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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.annotation.Nullable;

public final class NbtIo {
    private NbtIo() {
    }

    // write(CompoundTag, DataOutput); null is written as a lone end byte
    public static void m_128941_(@Nullable CompoundTag tag, DataOutput out) throws IOException {
        if (tag == null) {
            out.writeByte(0);
            return;
        }
        out.writeByte(10);
        out.writeUTF("");
        payload(tag, out);
    }

    // read(DataInput); a lone end byte reads as null
    @Nullable
    public static CompoundTag m_128928_(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type == 0) return null;
        if (type != 10) throw new IOException("Root tag must be a named compound tag");
        in.readUTF();
        return (CompoundTag) read(type, in, 0);
    }

    // writeCompressed(CompoundTag, OutputStream) / (CompoundTag, File): gzip
    public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
        try (DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)))) {
            m_128941_(tag, data);
        }
    }

    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        m_128947_(tag, new FileOutputStream(file));
    }

    // readCompressed(InputStream) / (File)
    public static CompoundTag m_128939_(InputStream in) throws IOException {
        try (DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)))) {
            CompoundTag tag = m_128928_(data);
            if (tag == null) throw new IOException("Empty NBT file");
            return tag;
        }
    }

    public static CompoundTag m_128937_(File file) throws IOException {
        return m_128939_(new FileInputStream(file));
    }

    private static void payload(Tag tag, DataOutput out) throws IOException {
        switch (tag.m_7060_()) {
            case 1 -> out.writeByte(((NumericTag) tag).m_7063_());
            case 3 -> out.writeInt(((NumericTag) tag).m_7047_());
            case 4 -> out.writeLong(((NumericTag) tag).m_7046_());
            case 5 -> out.writeFloat(((NumericTag) tag).m_7057_());
            case 6 -> out.writeDouble(((NumericTag) tag).m_7061_());
            case 7 -> {
                byte[] a = ((ByteArrayTag) tag).m_128227_();
                out.writeInt(a.length);
                out.write(a);
            }
            case 8 -> out.writeUTF(tag.m_7916_());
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
            case 11 -> {
                int[] a = ((IntArrayTag) tag).m_128648_();
                out.writeInt(a.length);
                for (int v : a) out.writeInt(v);
            }
            default -> throw new IOException("Unknown tag type " + tag.m_7060_());
        }
    }

    private static Tag read(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT tag too deeply nested");
        switch (type) {
            case 1: return ByteTag.m_128266_(in.readByte());
            case 3: return IntTag.m_128679_(in.readInt());
            case 4: return LongTag.m_128882_(in.readLong());
            case 5: return FloatTag.m_128566_(in.readFloat());
            case 6: return DoubleTag.m_128500_(in.readDouble());
            case 7: {
                byte[] a = new byte[length(in)];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case 8: return StringTag.m_129297_(in.readUTF());
            case 9: {
                byte elem = in.readByte();
                int n = length(in);
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(read(elem, in, depth + 1));
                return list;
            }
            case 10: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String key = in.readUTF();
                    c.m_128365_(key, read(t, in, depth + 1));
                }
                return c;
            }
            case 11: {
                int[] a = new int[length(in)];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            default: throw new IOException("Unknown tag type " + type);
        }
    }

    private static int length(DataInput in) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative NBT length " + n);
        return n;
    }
}
