// Stand-in for Minecraft's PlayerList.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    // getPlayers
    public List<ServerPlayer> m_11314_() {
        // Minecraft returns its live player list here; this stub returns an unmodifiable copy.
        return List.copyOf(players);
    }

    // Host only
    public void add(ServerPlayer player) {
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    // broadcast
    public void m_11241_(@Nullable Player except, double x, double y, double z, double radius,
            ResourceKey<Level> dimension, Packet<?> packet) {
        for (ServerPlayer p : players) {
            if (p == except || p.m_9236_().m_46472_() != dimension) continue;
            double dx = x - p.m_20185_(), dy = y - p.m_20186_(), dz = z - p.m_20189_();
            if (dx * dx + dy * dy + dz * dz < radius * radius) p.packets.add(packet);
        }
    }
}
