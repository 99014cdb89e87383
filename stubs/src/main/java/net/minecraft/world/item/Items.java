// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraftforge.registries.ForgeRegistries;

// Air and an item for each vanilla block that has one.
public class Items {
    private static final Set<String> NO_ITEM = Set.of("nether_portal", "end_portal", "end_gateway");

    /**
     * Air is a BlockItem of the air block here, where Minecraft uses a separate air item class.
     */
    public static final Item f_41852_ = register("air", new BlockItem(Blocks.f_50016_, new Item.Properties()));

    static {
        for (Block block : ForgeRegistries.BLOCKS.getValues()) {
            ResourceLocation key = ForgeRegistries.BLOCKS.getKey(block);
            if (key.m_135827_().equals("minecraft") && block != Blocks.f_50016_ && !(block instanceof LiquidBlock)
                    && !NO_ITEM.contains(key.m_135815_())) {
                register(key.m_135815_(), new BlockItem(block, new Item.Properties()));
            }
        }
    }

    private static Item register(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
