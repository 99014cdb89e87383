// Stand-in for Minecraft's ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>();

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state, 27);
    }
}
