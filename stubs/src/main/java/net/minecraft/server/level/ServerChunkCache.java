// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

/** Every chunk is loaded; the cache only remembers the region tickets and when they run out. */
public class ServerChunkCache {
    private final ServerLevel level;
    private final Map<ChunkPos, Long> tickets = new HashMap<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    // addRegionTicket
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) {
        long until = type.lifespan > 0 ? level.m_46467_() + type.lifespan : Long.MAX_VALUE;
        tickets.merge(pos, until, Math::max);
    }

    /** Stand-in only: whether a ticket holds the chunk now. */
    public boolean hasTicket(ChunkPos pos) {
        return tickets.getOrDefault(pos, Long.MIN_VALUE) > level.m_46467_();
    }
}
