// Stand-in for Minecraft's ChestBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

// Using a chest opens (counts) its container; there are no menus.
public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ChestBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return open(level, pos, player);
    }

    // opens (counts) the container at pos
    static InteractionResult open(Level level, BlockPos pos, Player player) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Minecraft opens the chest's menu here and also awards a statistic and angers nearby
        // piglins; here only startOpen is called, and nothing happens when the block entity is not
        // a container.
        if (level.m_7702_(pos) instanceof Container container) container.m_5856_(player);
        return InteractionResult.CONSUME;
    }
}
