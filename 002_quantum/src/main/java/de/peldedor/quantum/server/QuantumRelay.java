/*
 * Relays sounds, level events and particles that happen inside a craft in the quantum level to
 * every projection of that craft. Each public method hands the event point to forEachProjection.
 * That method finds the craft, turns the point into a craft-local offset and maps it through each
 * matching projection's pose. The callback then sends a packet, built at the mapped point, to the
 * players near it in the projection's level. The callback also adds one to relayed for each copy
 * sent.
 */
package de.peldedor.quantum.server;

import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

/**
 * Relays sounds, level events and particles made at a craft in the quantum
 * level to that craft's projections.
 *
 * <p><b>Real space → projection space:</b> for each projection of the craft, a
 * copy of the event is sent at the matching world point to the players nearby.
 */
public final class QuantumRelay {
    /** Counts the relayed messages. */
    public static int relayed;

    private QuantumRelay() {
    }

    /**
     * The action runs once per matching projection, with the projection and the world point that
     * corresponds to the event there.
     */
    private static void forEachProjection(ServerLevel quantum, Vec3 at, BiConsumer<QuantumProjection, Vec3> action) {
        // The craft is found at the block that contains the point.
        Craft craft = CraftRegistry.get(quantum.m_7654_()).at(BlockPos.m_274446_(at));
        // A point outside every craft sends nothing.
        if (craft == null) {
            return;
        }
        // The offset is taken from the craft origin, so origin (100, 64, 100) and event (101.5,
        // 65, 100.5) give local (1.5, 1, 0.5).
        Vec3 local = at.m_82546_(Vec3.m_82528_(craft.origin));
        // Projections of one craft can stand in any level, so every level is searched.
        for (ServerLevel level : quantum.m_7654_().m_129785_()) {
            for (QuantumProjection p : Projections.of(level)) {
                if (p.craftId() != craft.id) {
                    continue;
                }
                CraftSnapshot s = p.snapshot();
                // Projections with no snapshot are skipped, because there is no pivot to map
                // around.
                if (s != null) {
                    action.accept(p, p.pose().toWorld(local, s.pivot));
                }
            }
        }
    }

    /**
     * @param quantum
     *            the quantum level; the players of its server get the
     *            message
     */
    public static void sound(ServerLevel quantum, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed) {
        forEachProjection(quantum, new Vec3(x, y, z), (p, w) -> {
            relayed++;
            // Radius from the volume.
            double radius = sound.m_203334_().m_215668_(volume);
            // The packet is sent to players near the mapped point in the projection's level, not
            // in the quantum level.
            quantum.m_7654_().m_6846_().m_11241_(null, w.f_82479_, w.f_82480_, w.f_82481_, radius,
                    p.m_9236_().m_46472_(), new ClientboundSoundPacket(sound, source, w.f_82479_, w.f_82480_,
                            w.f_82481_, volume, pitch, seed));
        });
    }

    public static void levelEvent(ServerLevel quantum, int type, BlockPos pos, int data) {
        // The block position becomes a point, so it can go through the same pose mapping as sounds
        // and particles.
        forEachProjection(quantum, Vec3.m_82512_(pos), (p, w) -> {
            relayed++;
            // Level events reach players within a fixed 64 blocks, and the block position is taken
            // again from the mapped point.
            quantum.m_7654_().m_6846_().m_11241_(null, w.f_82479_, w.f_82480_, w.f_82481_, 64.0,
                    p.m_9236_().m_46472_(), new ClientboundLevelEventPacket(type, BlockPos.m_274446_(w), data, false));
        });
    }

    public static <T extends ParticleOptions> void particles(ServerLevel quantum, T type, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed) {
        forEachProjection(quantum, new Vec3(x, y, z), (p, w) -> {
            relayed++;
            // Particles reach players within a fixed 32 blocks, and the packet takes the spread
            // and speed as floats.
            quantum.m_7654_().m_6846_().m_11241_(null, w.f_82479_, w.f_82480_, w.f_82481_, 32.0,
                    p.m_9236_().m_46472_(), new ClientboundLevelParticlesPacket(type, false, w.f_82479_, w.f_82480_,
                            w.f_82481_, (float) dx, (float) dy, (float) dz, (float) speed, count));
        });
    }
}
