/*
 * Opens one SimpleChannel and registers six message types, three in each direction, numbering them
 * in call order. Client-bound handlers take the raw context. Server-bound ones go through
 * onServer, which resolves the sender and schedules the handler on the server thread. sendTo and
 * sendToServer wrap the channel's send calls.
 */
package de.peldedor.quantum.network;

import de.peldedor.quantum.RkdQuantum;

import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's channel: craft snapshots, deltas and poses go to the clients;
 * craft requests, clicks on projections and pilot keys come back.
 */
public final class ModNetwork {
    /**
     * Changing this string makes client and server refuse each other unless both carry the same
     * value.
     */
    private static final String PROTOCOL = "1";

    /** Both sides need the mod, so only the same protocol is accepted. */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(RkdQuantum.MOD_ID, "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private ModNetwork() {}

    public static void register() {
        // Ids count up from 0 in registration order, so both sides must register the same messages
        // in the same order. Inserting one in the middle shifts every later id.
        int id = 0;
        Optional<NetworkDirection> toClient = Optional.of(NetworkDirection.PLAY_TO_CLIENT);
        Optional<NetworkDirection> toServer = Optional.of(NetworkDirection.PLAY_TO_SERVER);
        CHANNEL.registerMessage(id++, CraftSnapshotMessage.class, CraftSnapshotMessage::encode,
                CraftSnapshotMessage::decode, CraftSnapshotMessage::handle, toClient);
        CHANNEL.registerMessage(id++, CraftDeltaMessage.class, CraftDeltaMessage::encode,
                CraftDeltaMessage::decode, CraftDeltaMessage::handle, toClient);
        CHANNEL.registerMessage(id++, ProjectionPoseMessage.class, ProjectionPoseMessage::encode,
                ProjectionPoseMessage::decode, ProjectionPoseMessage::handle, toClient);
        CHANNEL.registerMessage(id++, RequestCraftMessage.class, RequestCraftMessage::encode,
                RequestCraftMessage::decode, onServer(RequestCraftMessage::handle), toServer);
        CHANNEL.registerMessage(id++, InteractMessage.class, InteractMessage::encode,
                InteractMessage::decode, onServer(InteractMessage::handle), toServer);
        CHANNEL.registerMessage(id++, PilotInputMessage.class, PilotInputMessage::encode,
                PilotInputMessage::decode, onServer(PilotInputMessage::handle), toServer);
    }

    /** Runs a client → server message with its sender on the server thread. */
    private static <M> BiConsumer<M, Supplier<NetworkEvent.Context>> onServer(BiConsumer<M, ServerPlayer> handler) {
        // The context handler Forge calls for a server-bound message.
        return (msg, ctx) -> {
            ServerPlayer sender = ctx.get().getSender();
            // A message without a sending player is dropped, but is still marked handled.
            if (sender != null) {
                ctx.get().enqueueWork(() -> handler.accept(msg, sender));
            }
            // Marked handled in both branches, including the dropped one.
            ctx.get().setPacketHandled(true);
        };
    }

    public static void sendTo(ServerPlayer player, Object msg) {
        // PLAYER delivers to this one player only.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), msg);
    }

    public static void sendToServer(Object msg) {
        CHANNEL.sendToServer(msg);
    }
}
