// Stand-in for Forge's ForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Id <-> value maps; the vanilla catalogue class (if any) is initialised on first lookup.
public class ForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private String vanillaCatalogue;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();

    ForgeRegistry(String name, String vanillaCatalogue) {
        this.key = ResourceKey.m_135788_(new ResourceLocation(name));
        this.vanillaCatalogue = vanillaCatalogue;
    }

    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    /**
     * A repeat overwrites here; Forge throws on double registration.
     */
    public void register(ResourceLocation id, V value) {
        byId.put(id, value);
        ids.put(value, id);
    }

    /**
     * An unknown id gives null, where Forge's defaulted registries such as items give their
     * default.
     */
    public V getValue(ResourceLocation id) {
        bootstrap();
        return byId.get(id);
    }

    public ResourceLocation getKey(V value) {
        bootstrap();
        return ids.get(value);
    }

    public Collection<V> getValues() {
        bootstrap();
        return List.copyOf(byId.values());
    }

    private void bootstrap() {
        if (vanillaCatalogue == null) return;
        String catalogue = vanillaCatalogue;
        vanillaCatalogue = null;
        try {
            Class.forName(catalogue, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
