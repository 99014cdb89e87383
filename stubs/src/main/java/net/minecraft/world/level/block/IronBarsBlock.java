// Stand-in for Minecraft's IronBarsBlock.
package net.minecraft.world.level.block;

public class IronBarsBlock extends CrossCollisionBlock {
    public IronBarsBlock(Properties properties) {
        super(2, properties);
    }
}
