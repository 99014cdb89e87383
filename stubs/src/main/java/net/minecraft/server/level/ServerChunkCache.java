// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

// Every chunk is always loaded, so tickets change nothing.
public class ServerChunkCache {
    // addRegionTicket
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
    }
}
