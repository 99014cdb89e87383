// Stand-in for Minecraft's SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

// Values of an entity that its clients mirror; a set marks the value dirty until packed.
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Item<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    // defineId: ids continue after those of the superclasses
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Minecraft throws once an id passes 254; this stub hands out ids with no cap.
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id);
    }

    private static int nextId(Class<?> c) {
        Integer id = NEXT_ID.get(c);
        return id != null ? id : c == Entity.class || c == Object.class ? 0 : nextId(c.getSuperclass());
    }

    // define
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Minecraft throws on a duplicate id; this stub silently replaces the earlier item.
        items.put(key.id(), new Item<>(key, value));
    }

    // get
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) items.get(key.id()).value;
    }

    // set
    @SuppressWarnings("unchecked")
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Item<T> item = (Item<T>) items.get(key.id());
        // Minecraft compares null-safely here; this stub throws NullPointerException when the new
        // value is null.
        if (!value.equals(item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
            entity.m_7350_(key);
        }
    }

    // isDirty
    public boolean m_135352_() {
        return dirty;
    }

    // packDirty: the changed values, clearing the dirty marks; null when nothing changed
    public List<DataValue<?>> m_135378_() {
        if (!dirty) return null;
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) out.add(new DataValue<>(item.key.id(), item.value));
            item.dirty = false;
        }
        dirty = false;
        return out;
    }

    // stand-in only: every value, for a newly mirrored entity
    public List<DataValue<?>> packAll() {
        List<DataValue<?>> out = new ArrayList<>();
        for (Item<?> item : items.values()) out.add(new DataValue<>(item.key.id(), item.value));
        return out;
    }

    // assignValues
    @SuppressWarnings("unchecked")
    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> v : values) {
            Item<Object> item = (Item<Object>) items.get(v.id());
            if (item != null) {
                item.value = v.value();
                entity.m_7350_(item.key);
            }
        }
    }

    private static final class Item<T> {
        final EntityDataAccessor<T> key;
        T value;
        boolean dirty;

        Item(EntityDataAccessor<T> key, T value) {
            this.key = key;
            this.value = value;
        }
    }

    public record DataValue<T>(int id, T value) {
    }
}
