// Stand-in for Minecraft's BlockAndTintGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter extends BlockGetter {
    // getShade
    float m_7717_(Direction dir, boolean shaded);

    // getLightEngine
    LevelLightEngine m_5518_();

    // getBlockTint
    int m_6171_(BlockPos pos, ColorResolver resolver);

    // getBrightness (0..15)
    int m_45517_(LightLayer layer, BlockPos pos);

    // getRawBrightness
    default int m_45524_(BlockPos pos, int darkened) {
        return Math.max(m_45517_(LightLayer.SKY, pos) - darkened, m_45517_(LightLayer.BLOCK, pos));
    }

    // canSeeSky
    default boolean m_45527_(BlockPos pos) {
        return m_45517_(LightLayer.SKY, pos) >= 15;
    }
}
