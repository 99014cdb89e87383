// Stand-in for Forge's PacketDistributor.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Picks the players a message goes to (or the server). */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(v -> allPlayers());
    /** Every player whose client mirrors the entity: those in the entity's level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(
            e -> e.m_9236_() instanceof ServerLevel level ? List.copyOf(level.m_6907_()) : List.of());
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(null);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(this, players == null ? null : () -> players.apply(input.get()));
    }

    public PacketTarget noArg() {
        return with(() -> null);
    }

    private static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    }

    /** Where a message goes; {@code players} is null for the server direction. */
    public record PacketTarget(PacketDistributor<?> distributor, Supplier<List<ServerPlayer>> players) {
        public NetworkDirection getDirection() {
            return players == null ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        }
    }
}
