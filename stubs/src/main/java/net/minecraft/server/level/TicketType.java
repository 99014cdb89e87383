// Stand-in for Minecraft's TicketType.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    // create(name, comparator, lifespan in ticks)
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>();
    }
}
