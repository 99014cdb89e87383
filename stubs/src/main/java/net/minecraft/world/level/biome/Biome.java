// Stand-in for Minecraft's Biome.
package net.minecraft.world.level.biome;

// The one plain biome of every level.
public class Biome {
}
