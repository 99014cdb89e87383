// Stand-in for Forge's SimpleChannel.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

// Each message is written to bytes (index byte + encoder) and decoded on the receiving side; one client.
public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
    }

    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        Codec<M> codec = new Codec<>(index & 0xFF, encoder, decoder, handler, direction);
        byType.put(type, codec);
        byIndex.put(codec.index, codec);
    }

    // the one client receives the message once if any player is targeted
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (!target.players().get().isEmpty()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    public <M> void sendToServer(M message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.m_6846_().m_11314_().isEmpty()) return;
        // The first player of the current server acts as sender, as there is no connection to tell
        // which client sent it.
        deliver(message, NetworkDirection.PLAY_TO_SERVER, server.m_6846_().m_11314_().get(0));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (codec.direction.orElse(direction) != direction) {
            throw new IllegalStateException(message.getClass().getSimpleName() + " may only go "
                    + codec.direction.get());
        }
        // Encoding and decoding happen in this call, so the handler runs before send returns
        // rather than later on Forge's network thread.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index);
        codec.encoder.accept(message, buf);
        Codec<M> in = (Codec<M>) byIndex.get(buf.readByte() & 0xFF);
        M decoded = in.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler.accept(decoded, () -> context);
    }
}
