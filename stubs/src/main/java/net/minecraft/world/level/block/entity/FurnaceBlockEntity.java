// Stand-in for Minecraft's FurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
    public static final BlockEntityType<FurnaceBlockEntity> TYPE = new BlockEntityType<>();

    public FurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
