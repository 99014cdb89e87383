// Stand-in for Minecraft's AbstractFurnaceBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

// Input, fuel and result slots (no smelting).
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    /**
     * Takes no recipe type, unlike Minecraft's constructor.
     */
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 3);
    }

    // the mixin target of ContainerBlockEntityMixin
    @Override
    public boolean m_6542_(Player player) {
        return super.m_6542_(player);
    }
}
