// Stand-in for Minecraft's ChunkPos.
package net.minecraft.world.level;

// Only handed to chunk tickets, which change nothing.
public class ChunkPos {
    public ChunkPos(int x, int z) {
    }
}
