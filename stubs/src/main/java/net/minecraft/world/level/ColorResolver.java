// Stand-in for Minecraft's ColorResolver.
package net.minecraft.world.level;

import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface ColorResolver {
    // getColor
    int m_130045_(Biome biome, double x, double z);
}
