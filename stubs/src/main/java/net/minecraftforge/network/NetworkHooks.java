// Stand-in for Forge's NetworkHooks.
package net.minecraftforge.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;

public final class NetworkHooks {
    private NetworkHooks() {}

    // the packet that spawns a mod's entity on the client
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        // Vanilla packet, not Forge's own spawn message.
        return new ClientboundAddEntityPacket(entity);
    }
}
