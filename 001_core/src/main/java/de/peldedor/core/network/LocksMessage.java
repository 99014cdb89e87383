/*
 * Sends one mod's id and lock map as a network message: decode reads the fields in the same order
 * encode writes them, and handle passes them to ServerLocks.set.
 */
package de.peldedor.core.network;

import de.peldedor.core.config.ServerLocks;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record LocksMessage(String modId, Map<String,String> locks) {

    public static void encode(LocksMessage msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.modId);
        buf.m_236831_(msg.locks, FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130070_);
    }
    /**
     * Reads the id before the map, mirroring encode; reading in another order would misalign the
     * fields.
     */
    public static LocksMessage decode(FriendlyByteBuf buf) {
        return new LocksMessage(buf.m_130277_(), buf.m_236847_(FriendlyByteBuf::m_130277_, FriendlyByteBuf::m_130277_));
    }
    public static void handle(LocksMessage msg, Supplier<NetworkEvent.Context> ctx) {
        // ServerLocks.set is queued through enqueueWork rather than called on the spot.
        ctx.get().enqueueWork(() -> ServerLocks.set(msg.modId, msg.locks));
        ctx.get().setPacketHandled(true);
    }
}
