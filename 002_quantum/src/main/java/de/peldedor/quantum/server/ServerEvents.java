/*
 * Hooks the mod's server logic onto the Forge event bus: command registration, a once-per-tick
 * craft update, syncing a projection to a player who starts tracking it, and clearing the craft
 * state when the server stops.
 */
package de.peldedor.quantum.server;

import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.QuantumProjection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Registers the server-side listeners: commands, the tick, a player who starts
 * tracking a projection, and the cleanup when the server stops.
 */
public final class ServerEvents {
    private ServerEvents() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener((RegisterCommandsEvent e) -> QuantumCommands.register(e.getDispatcher()));
        MinecraftForge.EVENT_BUS.addListener((TickEvent.ServerTickEvent e) -> {
            // The server tick event fires in two phases, so this check makes the crafts update
            // only once per tick, at its end.
            if (e.phase == TickEvent.Phase.END) {
                ServerCrafts.tick(e.getServer());
            }
        });
        MinecraftForge.EVENT_BUS.addListener((PlayerEvent.StartTracking e) -> {
            // Only a server player who starts tracking a projection gets the sync.
            if (e.getTarget() instanceof QuantumProjection p && e.getEntity() instanceof ServerPlayer player) {
                // The craft data goes out first, and the pose for that projection follows it.
                ServerCrafts.sendTo(player, p);
                p.sendPoseTo(player);
            }
        });
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> ServerCrafts.clear());
    }
}
