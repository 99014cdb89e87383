// Stand-in for Minecraft's DiggerItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// A tool: fast on the blocks mineable with it, wears by one per block.
public class DiggerItem extends Item {
    private final float speed;
    private final String tool;

    public DiggerItem(float speed, String tool, Item.Properties properties) {
        super(properties.m_41487_(1));
        this.speed = speed;
        this.tool = tool;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.mineableWith(tool) ? speed : 1f;
    }

    @Override
    public boolean m_8096_(BlockState state) {
        return state.mineableWith(tool);
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0f) stack.m_41721_(stack.m_41773_() + 1);
        return true;
    }
}
