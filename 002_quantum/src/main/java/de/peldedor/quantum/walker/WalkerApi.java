package de.peldedor.quantum.walker;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Interface for add-ons to a walker: registered listeners get every weapon
 * mount of the body, with its pilot, on every tick.
 */
public final class WalkerApi {
    /**
     * A mount on the body: local position in the craft, world position and
     * facing.
     */
    public record Mount(BlockPos local, Vec3 world, Vec3 facing) {}

    /**
     * Copy-on-write lets listeners register while tickMounts iterates, without
     * ConcurrentModificationException; each add copies the list.
     */
    private static final List<MountListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void register(MountListener listener) {
        LISTENERS.add(listener);
    }

    private WalkerApi() {
    }

    public static List<Mount> mounts(QuantumProjection p) {
        var s = p.snapshot();
        // With no snapshot there are no mounts, and an empty, unmodifiable list is returned.
        return s == null ? List.of() : mounts(s, p.pose(), forward(p));
    }

    /**
     * Forward direction of the body in world coordinates; +Z without a walker.
     */
    private static Vec3 forward(QuantumProjection p) {
        var b = p.walker();
        Vec3 f = b != null ? b.spec.forward : new Vec3(0, 0, 1);
        // The body's forward vector is turned into world coordinates by the projection's pose.
        return p.pose().rotate(f);
    }

    static List<Mount> mounts(CraftSnapshot s, ProjectionPose pose, Vec3 facing) {
        List<Mount> out = new ArrayList<>();
        s.forEachBlock((pos, state) -> {
            if (state.m_60713_(ModRegistry.WEAPON_MOUNT.get()))
                out.add(new Mount(pos.m_7949_(), pose.toWorld(Vec3.m_82512_(pos), s.pivot), facing));
        });
        return out;
    }

    static void tickMounts(QuantumProjection body, CraftSnapshot s, ProjectionPose pose) {
        // Skips collecting mounts, which walks every block of the snapshot, when nobody listens.
        if (LISTENERS.isEmpty()) return;
        // There is a pilot only while a player rides the body.
        ServerPlayer pilot = body.m_146895_() instanceof ServerPlayer sp ? sp : null;
        Vec3 facing = forward(body);
        // Each listener is called once per mount per tick; a body with no mounts calls no
        // listener.
        for (Mount m : mounts(s, pose, facing))
            for (MountListener l : LISTENERS) l.tick(body, m, pilot);
    }

    public interface MountListener {
        void tick(QuantumProjection projection, Mount mount,
                @Nullable ServerPlayer pilot);
    }
}
