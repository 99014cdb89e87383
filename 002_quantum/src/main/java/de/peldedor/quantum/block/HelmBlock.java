package de.peldedor.quantum.block;

import de.peldedor.quantum.craft.CraftMode;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * The helm of a craft: its facing is the craft's forward direction, its mode
 * how the craft moves. A pilot takes it through the projection.
 */
public class HelmBlock extends HorizontalDirectionalBlock {

    public static final EnumProperty<CraftMode> MODE = EnumProperty.m_61587_("mode", CraftMode.class);

    public HelmBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54117_, Direction.NORTH).m_61124_(MODE, CraftMode.WATER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, MODE);
    }

    /** Faces the way the placing player looks, so that becomes the craft's forward. */
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return m_49966_().m_61124_(f_54117_, ctx.m_8125_());
    }

    /** What the pilot is told when the mode cycles. */
    public static Component modeMessage(CraftMode mode) {
        return Component.m_237115_("message.rkdquantum.helm_mode." + mode.m_7912_());
    }
}
