// Stand-in for Minecraft's TicketType.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;
    final long lifespan;

    private TicketType(String name, long lifespan) {
        this.name = name;
        this.lifespan = lifespan;
    }

    // create(name, comparator, lifespan in ticks)
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) {
        return new TicketType<>(name, lifespan);
    }

    @Override
    public String toString() {
        return name;
    }
}
