// Stand-in for Forge's IEventBus.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener whose parameter type accepts the event; true if it ended up canceled. */
    boolean post(Event event);
}
