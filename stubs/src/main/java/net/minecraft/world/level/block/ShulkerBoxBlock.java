// Stand-in for Minecraft's ShulkerBoxBlock.
package net.minecraft.world.level.block;

// Used like a chest.
public class ShulkerBoxBlock extends ChestBlock {
    public ShulkerBoxBlock(Properties properties) {
        super(properties);
    }
}
