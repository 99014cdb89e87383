// Stand-in for Minecraft's ItemBlockRenderTypes.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class ItemBlockRenderTypes {
    // Water is drawn translucent, other fluids solid.
    public static RenderType m_109287_(FluidState fluid) {
        return fluid.m_76188_().m_60734_() == Blocks.f_49990_ ? RenderType.m_110466_() : RenderType.m_110451_();
    }
}
