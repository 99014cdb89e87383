/*
 * Helpers shared by the tests. `start` boots the host with both mod classes, starts a server on
 * `dir/world`, logs in Dev at permission level 4 and keeps the client handle. Every other helper
 * reads the static `host`, `player` and `client`, so `start` must run first. Tests that log out
 * must assign `player` again.
 */
package de.peldedor.quantum;

import de.peldedor.core.PeldedorCore;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.projection.QuantumProjection;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import standin.ClientHost;
import standin.Host;

/** Both mods booted on the host stand-in as Forge would, a world started and an operator logged in. */
public final class TestGame {
    public static Host host;
    public static ServerPlayer player;
    public static ClientHost client;

    private TestGame() {}

    public static void start(Path dir) {
        host = Host.boot(dir, PeldedorCore.class, RkdQuantum.class);
        host.startServer(dir.resolve("world"));
        player = host.login("Dev", 4);
        client = ClientHost.get();
    }

    public static ServerLevel overworld() {
        return host.server().m_129783_();
    }

    public static ServerLevel quantum() {
        return QuantumDimension.level(host.server());
    }

    public static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (BlockPos p : BlockPos.m_121976_(x0, y0, z0, x1, y1, z1)) overworld().m_7731_(p, state, 3);
    }

    public static void hold(ItemLike item) {
        // Null means an empty hand. A tick follows so the change reaches the client.
        player.m_21008_(InteractionHand.MAIN_HAND, item == null ? ItemStack.f_41583_ : new ItemStack(item));
        host.tick(1);
    }

    /** Looks at the point, lets a frame pick it, then right-clicks. */
    public static void useAt(Vec3 point) {
        client.look(point);
        client.frame(1f);
        client.use();
    }

    /** Stands two blocks south of the helm, takes it and holds forward for the ticks; the craft he rides. */
    public static QuantumProjection pilotForward(Vec3 helm, int ticks) {
        // Feet 1.5 below the helm's centre and two blocks toward positive z, so the player looks
        // north onto it.
        player.m_6034_(helm.f_82479_, helm.f_82480_ - 1.5, helm.f_82481_ + 2);
        host.tick(1);
        useAt(helm);
        client.key("forward", true);
        host.tick(ticks);
        client.key("forward", false);
        // Whatever the player rides once forward is released; null if the helm was not taken.
        return (QuantumProjection) player.m_20202_();
    }

    public static String lastMessage() {
        List<?> all = host.messages();
        // An empty string when no message has arrived yet.
        return all.isEmpty() ? "" : host.messages().get(all.size() - 1).getString();
    }

    public static QuantumProjection capture(BlockPos a, BlockPos b, CraftCapture.Mode mode) {
        // Captures with no player, 64 blocks per side and at most 8192 blocks, returning the new
        // projection.
        return CraftCapture.capture(overworld(), a, b, mode, null, 64, 8192).projection();
    }
}
