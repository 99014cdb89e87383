/*
 * Sends each registered config's lock state from the server to clients over one network channel,
 * and wipes client-side copies when the client logs out. The constructor registers the single
 * message type and the listeners. A joining player gets one LocksMessage per config.
 * broadcastLocks lets other code push one config's locks to all connected players after a change.
 */
package de.peldedor.core;

import de.peldedor.core.config.PeldedorConfig;
import de.peldedor.core.config.ServerLocks;
import de.peldedor.core.network.LocksMessage;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Core mod: owns the network channel that syncs each registered config's locks
 * from the server to its clients.
 */
@Mod(PeldedorCore.MOD_ID)
public class PeldedorCore {
    public static final String MOD_ID = "kobasecore";

    private static final String PROTOCOL = "1";

    /**
     * Both version checks accept the same protocol string, an absent channel or a vanilla peer, so
     * joining still works when the other side lacks this mod.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(MOD_ID, "sync"),
            () -> PROTOCOL,
            v -> PROTOCOL.equals(v) || NetworkRegistry.ABSENT.version().equals(v) || NetworkRegistry.ACCEPTVANILLA.equals(v),
            v -> PROTOCOL.equals(v) || NetworkRegistry.ABSENT.version().equals(v) || NetworkRegistry.ACCEPTVANILLA.equals(v));

    public PeldedorCore() {
        // Message id 0 is the channel's only type, and it is valid only for server-to-client
        // sends.
        CHANNEL.registerMessage(0, LocksMessage.class,
                LocksMessage::encode, LocksMessage::decode, LocksMessage::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        MinecraftForge.EVENT_BUS.addListener(PeldedorCore::onPlayerLoggedIn);
        // Drop locks received from a server once the client leaves it.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> MinecraftForge.EVENT_BUS.addListener(
                        (ClientPlayerNetworkEvent.LoggingOut e)
                                -> ServerLocks.clear()));
    }

    /**
     * Every registered config's locks, pushed as one message per mod.
     */
    private static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players are sent locks, so the client-side copy of the event sends
        // nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        for (PeldedorConfig config : PeldedorConfig.all()) {
            // Sends one message per config to just this player, so a config with no locks still
            // sends its (empty) current state.
            CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new LocksMessage(config.modId(), config.currentLocks()));
        }
    }

    /** Push a mod's current locks to every client. No-op when no server is running. */
    public static void broadcastLocks(PeldedorConfig config) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // The send is queued on the server's own executor, so callers on other threads do not
        // touch the channel directly.
        server.execute(() -> CHANNEL.send(PacketDistributor.ALL.noArg(),
                new LocksMessage(config.modId(), config.currentLocks())));
    }
}
