// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

// Into the clicked block if replaceable, else next to the clicked face.
public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean f_43628_;

    public BlockPlaceContext(UseOnContext ctx) {
        super(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_());
        BlockHitResult hit = ctx.m_43718_();
        relativePos = hit.m_82425_().m_121945_(hit.m_82434_());
        f_43628_ = ctx.m_43725_().m_8055_(hit.m_82425_()).m_60629_(this);
    }

    @Override
    public BlockPos m_8083_() {
        return f_43628_ ? super.m_8083_() : relativePos;
    }

    // canPlace
    public boolean m_7059_() {
        return f_43628_ || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }
}
