// Stand-in for Minecraft's LevelLightEngine.
package net.minecraft.world.level.lighting;

// Light is worked out by the level itself (Level#m_45517_).
public class LevelLightEngine {
}
