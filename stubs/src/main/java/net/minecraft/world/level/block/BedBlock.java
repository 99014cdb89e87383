// Stand-in for Minecraft's BedBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

// Using a bed tries to sleep, which the endless day never allows.
public class BedBlock extends HorizontalDirectionalBlock {
    public BedBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Only the facing is defined; Minecraft's bed also has part and occupied properties, so
        // this bed is a single block.
        builder.m_61104_(f_54117_);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) player.m_5661_(Component.m_237115_("block.minecraft.bed.no_sleep"), true);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
