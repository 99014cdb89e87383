/*
 * Carries one CraftSnapshot from server to client. Encoding and decoding delegate to the
 * snapshot's own write and read, and the handler stores it on the game thread.
 */
package de.peldedor.quantum.network;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.ClientSnapshots;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: the full state of a craft, stored in {@link ClientSnapshots}. */
public record CraftSnapshotMessage(CraftSnapshot snapshot) {

    public void encode(FriendlyByteBuf buf) {
        snapshot.write(buf);
    }

    public static CraftSnapshotMessage decode(FriendlyByteBuf buf) {
        return new CraftSnapshotMessage(CraftSnapshot.read(buf));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the store from the network thread onto the game thread.
        ctx.get().enqueueWork(() -> ClientSnapshots.put(snapshot));
        ctx.get().setPacketHandled(true);
    }
}
