package de.peldedor.quantum.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

/** Vertical movement keys from the pilot, relayed by the client. Entries older than half a second
 *  are treated as released, so a lost key-up ends the movement by itself. */
public final class PilotInputs {
    private PilotInputs() {}

    public record Vertical(boolean up, boolean down, long tick) {}
    private static final Map<UUID, Vertical> INPUTS = new ConcurrentHashMap<>();

    public static void set(ServerPlayer player, boolean up, boolean down) {
        // The tick is stored with every update so that vertical() can age the entry out.
        INPUTS.put(player.m_20148_(), new Vertical(up, down, player.m_284548_().m_46467_()));
    }

    /** +1 up, −1 down, 0 neither or stale. */
    public static int vertical(ServerPlayer player) {
        Vertical input = INPUTS.get(player.m_20148_());
        // An entry more than 10 ticks old counts as released. At 20 ticks a second that is the
        // half second from the class comment.
        if (input == null || player.m_284548_().m_46467_() - input.tick() > 10) return 0;
        // Holding both keys cancels out to 0.
        return (input.up() ? 1 : 0) - (input.down() ? 1 : 0);
    }
}
