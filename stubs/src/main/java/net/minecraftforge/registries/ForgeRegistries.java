// Stand-in for Forge's ForgeRegistries.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Forge has many more registries; only these three exist here.
 */
public class ForgeRegistries {
    public static final ForgeRegistry<Block> BLOCKS =
            new ForgeRegistry<>("block", "net.minecraft.world.level.block.Blocks");
    public static final ForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item", "net.minecraft.world.item.Items");
    public static final ForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>("entity_type", "net.minecraft.world.entity.EntityType");

    // in registration order
    public static List<ForgeRegistry<?>> all() {
        return List.of(BLOCKS, ITEMS, ENTITY_TYPES);
    }
}
