// Stand-in for Forge's ServerStoppedEvent.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

/**
 * Lacks Forge's getServer.
 */
public class ServerStoppedEvent extends Event {
}
