// Stand-in for Minecraft's ClientGamePacketListener.
package net.minecraft.network.protocol.game;

// what handles the packets sent to a client in play
public interface ClientGamePacketListener {
}
