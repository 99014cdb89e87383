package de.peldedor.quantum.client;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.CraftCollision;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Carries the local player along with the projection he stands on, as the server carries other
 * entities: each client tick, a projection whose pose changed since the last tick moves whoever its
 * blueprint supported at the old pose ({@link CraftCollision#supports}) to the same spot at the new
 * pose ({@link CraftCollision#pushOut}), and turns his view with the craft. The local player moves
 * himself on the client, so the server's carry would not reach him. A rider is placed by his vehicle
 * and only turns with it.
 */
final class ClientCarry {

    /** The last carry, for {@link ClientSetup#stats()}. */
    static String lastCarry = "-";

    /** Pose of each projection at the previous tick. */
    private static final Map<QuantumProjection, ProjectionPose> LAST = new WeakHashMap<>();

    private ClientCarry() {}

    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (mc.f_91073_ == null || player == null) {
            LAST.clear();
            return;
        }
        boolean carried = false;
        for (QuantumProjection p : Projections.of(mc.f_91073_)) {
            ProjectionPose now = p.pose();
            ProjectionPose old = LAST.put(p, now);
            if (carried || old == null || old.equals(now) || p.m_213877_()) continue;
            CraftSnapshot craft = p.snapshot();
            if (craft == null) continue;
            float turn = Mth.m_14177_(now.yaw() - old.yaw());
            if (player.m_20202_() == p) {
                // the vehicle places its rider; the view turns with the craft
                player.m_146922_(player.m_146908_() + turn);
                lastCarry = String.format("rider of craft %d, turned %+.1f", p.craftId(), turn);
                carried = true;
                continue;
            }
            AABB box = player.m_20191_();
            if (player.m_20159_() || player.f_19794_ || !p.m_20191_().m_82400_(1.0).m_82381_(box)
                    || !CraftCollision.supports(craft, old, box)) {
                continue;
            }
            Vec3 by = CraftCollision.pushOut(craft, old, now, box);
            player.m_6034_(player.m_20185_() + by.f_82479_, player.m_20186_() + by.f_82480_,
                    player.m_20189_() + by.f_82481_);
            player.m_146922_(player.m_146908_() + turn);
            lastCarry = String.format("craft %d by (%.3f, %.3f, %.3f), turned %+.1f",
                    p.craftId(), by.f_82479_, by.f_82480_, by.f_82481_, turn);
            carried = true;
        }
    }
}
