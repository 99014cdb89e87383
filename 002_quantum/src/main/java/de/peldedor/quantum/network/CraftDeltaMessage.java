package de.peldedor.quantum.network;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.ClientSnapshots;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → client: block changes for a hosted craft. The client applies it via {@link
 * ClientSnapshots#applyDelta}; on a version mismatch it re-requests the full state.
 */
public record CraftDeltaMessage(CraftSnapshot.Delta delta) {

    public void encode(FriendlyByteBuf buf) {
        delta.write(buf);
    }

    public static CraftDeltaMessage decode(FriendlyByteBuf buf) {
        return new CraftDeltaMessage(CraftSnapshot.Delta.read(buf));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // The delta is applied on the queued work rather than the network thread, so cache updates
        // and listeners run on the thread that enqueueWork targets.
        ctx.get().enqueueWork(() -> {
            if (!ClientSnapshots.applyDelta(delta)) {
                // A gap or unknown craft is answered with a full-state request instead of a
                // partial apply.
                ModNetwork.sendToServer(new RequestCraftMessage(delta.craftId()));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
