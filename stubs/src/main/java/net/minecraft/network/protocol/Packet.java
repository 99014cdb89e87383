// Stand-in for Minecraft's Packet.
package net.minecraft.network.protocol;

/** A message from the server to a client; the stand-in keeps sent packets as objects. */
public interface Packet<T> {
}
