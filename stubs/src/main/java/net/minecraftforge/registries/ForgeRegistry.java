// Stand-in for Forge's ForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Id <-> value maps; the vanilla catalogue class (if any) is initialised on first use. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private String vanillaCatalogue;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

    ForgeRegistry(String name, String vanillaCatalogue) {
        this.key = ResourceKey.m_135788_(new ResourceLocation(name));
        this.vanillaCatalogue = vanillaCatalogue;
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate " + key.m_135782_() + " id " + id);
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        bootstrap();
        return byId.get(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        bootstrap();
        return ids.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        bootstrap();
        return byId.containsKey(id);
    }

    @Override
    public Collection<V> getValues() {
        bootstrap();
        return List.copyOf(byId.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    private void bootstrap() {
        if (vanillaCatalogue == null) return;
        String catalogue = vanillaCatalogue;
        vanillaCatalogue = null;
        try {
            Class.forName(catalogue, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // no vanilla catalogue for this registry
        }
    }
}
