// Stand-in for Minecraft's Packet.
package net.minecraft.network.protocol;

// the stand-in keeps sent packets as objects
public interface Packet<T> {
}
