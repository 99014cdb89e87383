// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS =
            new ForgeRegistry<>("block", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS =
            new ForgeRegistry<>("item", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>("entity_type", "net.minecraft.world.entity.EntityType");

    /** In registration order: blocks before items before entity types. */
    public static List<IForgeRegistry<?>> all() {
        return List.of(BLOCKS, ITEMS, ENTITY_TYPES);
    }

    @SuppressWarnings("unchecked")
    public static <V> IForgeRegistry<V> byKey(ResourceKey<? extends Registry<V>> key) {
        for (IForgeRegistry<?> r : all()) {
            if ((Object) r.getRegistryKey() == key) return (IForgeRegistry<V>) r;
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
