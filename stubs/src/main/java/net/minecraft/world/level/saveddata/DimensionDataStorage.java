// Stand-in for Minecraft's DimensionDataStorage.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

// Saved data: <dir>/<name>.dat, gzipped NBT under "data".
public class DimensionDataStorage {
    private final File dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dir) {
        this.dir = dir;
    }

    // computeIfAbsent
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data != null) return data;
        File file = new File(dir, name + ".dat");
        try {
            // A read failure throws here, whereas Minecraft logs it and starts from a fresh value.
            data = file.exists() ? load.apply(NbtIo.m_128937_(file).m_128469_("data")) : create.get();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.put(name, data);
        return data;
    }

    // save: writes every dirty entry
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag root = new CompoundTag();
            // No DataVersion is written or upgraded here, unlike Minecraft.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                dir.mkdirs();
                NbtIo.m_128944_(root, new File(dir, name + ".dat"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.m_77760_(false);
        });
    }
}
