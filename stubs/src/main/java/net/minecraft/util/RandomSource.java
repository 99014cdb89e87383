// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    // create
    static RandomSource m_216327_() {
        return new Random()::setSeed;
    }

    // setSeed
    void m_188584_(long seed);
}
