// Stand-in for Forge's EventBus.
package net.minecraftforge.eventbus;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, listeners still run after a cancel, and a listener's event type is learned from
 * failed casts, not read when it is added.
 */
public class EventBus implements IEventBus {
    private record Listener(Consumer<Event> consumer, Set<Class<?>> rejected) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        listeners.add(new Listener((Consumer<Event>) listener, ConcurrentHashMap.newKeySet()));
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (l.rejected.contains(event.getClass())) continue;
            try {
                deliver(l, event);
            } catch (ClassCastException e) {
                // a failed cast right in the erased lambda (deliver on top): not this listener's type
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length == 0 || !trace[0].getClassName().equals(EventBus.class.getName())
                        || !trace[0].getMethodName().equals("deliver")) throw e;
                l.rejected.add(event.getClass());
            }
        }
        return event.isCanceled();
    }

    private static void deliver(Listener l, Event event) {
        l.consumer.accept(event);
    }
}
