package de.peldedor.quantum.network;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.craft.ServerCrafts;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Client → server: "I need the full state of this craft" (e.g. after a version gap). */
public record RequestCraftMessage(int craftId) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(craftId);
    }

    public static RequestCraftMessage decode(FriendlyByteBuf buf) {
        return new RequestCraftMessage(buf.m_130242_());
    }

    public void handle(ServerPlayer player) {
        CraftSnapshot snapshot = ServerCrafts.get(player.f_8924_, craftId);
        // An unknown craft id gets no reply, and the client keeps whatever it had cached.
        if (snapshot != null) {
            ModNetwork.sendTo(player, new CraftSnapshotMessage(snapshot));
        }
    }
}
