package de.peldedor.quantum.client;

import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.network.InteractMessage;
import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.projection.CraftRaycast;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;

/**
 * Client-side interaction with blocks on crafts. The hover raycast runs once per frame in
 * {@link #afterPick}; when a craft hit is nearer than anything vanilla found, the crosshair
 * result is overridden with a block hit on the craft. Interaction keys aimed at a craft are
 * then redirected to the server:
 * <ul>
 *   <li>attack: creative breaks instantly (repeating while held), survival breaks progressively
 *       on the client and sends START_BREAK and BREAK;</li>
 *   <li>use: sends USE with the event's hand;</li>
 *   <li>pick block: cancelled.</li>
 * </ul>
 */
public final class ClientInteraction {
    @Nullable private static CraftRaycast.Hit hover;

    // Survival progressive breaking state.
    @Nullable private static BlockPos breakingPos;
    private static int breakingEntity = -1;
    private static float breakProgress;
    private static int creativeDelay;

    private ClientInteraction() {}

    /** The craft hit under the crosshair this frame, or null. */
    @Nullable public static CraftRaycast.Hit hover() {
        return hover;
    }

    /** Post-camera-pick hook: intersects crafts with the pick ray and, if a craft is hit
     *  nearer than the vanilla result, replaces the crosshair result with a block hit on it. */
    public static void afterPick(float partialTick) {
        // Cleared first so every early return below leaves no craft hit from an earlier frame;
        // onClick and tick both read this field.
        hover = null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.f_91072_ == null) return;
        List<QuantumProjection> all = Projections.of(mc.f_91073_);
        if (all.isEmpty()) return;
        Entity cam = mc.m_91288_();
        if (cam == null) return;
        double reach = mc.f_91072_.m_105286_();
        Vec3 eye = cam.m_20299_(partialTick);
        Vec3 end = eye.m_82549_(cam.m_20252_(partialTick).m_82490_(reach));

        CraftRaycast.Hit best = null;
        for (QuantumProjection p : all) {
            CraftSnapshot craft = p.snapshot();
            if (craft == null || craft.isEmpty() || p.m_213877_()) continue;
            CraftRaycast.Hit h = CraftRaycast.raycast(p, craft, p.renderPose(partialTick), eye, end, cam);
            // The nearest hit over all projections wins; on equal distance the earlier projection
            // keeps it.
            if (h != null && (best == null || h.distance() < best.distance())) best = h;
        }
        if (best == null) return;
        // A missing or MISS vanilla result counts as infinitely far, so any craft hit beats it.
        // Otherwise the craft hit must be strictly nearer than the vanilla hit point, measured
        // from the same eye position.
        double vanilla = mc.f_91077_ == null || mc.f_91077_.m_6662_() == HitResult.Type.MISS
            ? Double.MAX_VALUE
            : mc.f_91077_.m_82450_().m_82554_(eye);
        if (best.distance() < vanilla) {
            hover = best;
            // The replacement is built from the world-space hit point plus data from the
            // craft-local hit, so vanilla code sees a block hit where the craft block appears.
            mc.f_91077_ = BlockHitResult.m_82426_(best.world(), best.local().m_82434_(),
                BlockPos.m_274446_(best.world()));
            mc.f_91076_ = null;
        }
    }

    /** Interaction-key hook: redirects uses/attacks aimed at a craft (see class doc). */
    public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
        CraftRaycast.Hit h = hover;
        Minecraft mc = Minecraft.m_91087_();
        // Without a hover this frame the event passes through to vanilla untouched.
        if (h == null || mc.f_91074_ == null) return;
        if (event.isUseItem()) {
            send(h, InteractMessage.Action.USE, event.getHand());
            event.setSwingHand(true);
            event.setCanceled(true);
        } else if (event.isAttack()) {
            if (mc.f_91074_.m_7500_()) {
                send(h, InteractMessage.Action.BREAK, InteractionHand.MAIN_HAND);
                // The first break is sent on the click itself. Tick then counts 5 down to 0 and
                // sends again on the sixth tick, so a held key breaks once every 6 ticks.
                creativeDelay = 5;
            } else {
                startBreaking(h);
            }
            event.setSwingHand(true);
            event.setCanceled(true);
        } else if (event.isPickBlock()) {
            event.setCanceled(true);
        }
    }

    /**
     * Records both the craft-local position and the projection's m_19879_ value so tick can tell
     * when the target block or craft changes. Progress always restarts at zero.
     */
    private static void startBreaking(CraftRaycast.Hit h) {
        breakingPos = h.local().m_82425_();
        breakingEntity = h.projection().m_19879_();
        breakProgress = 0f;
        send(h, InteractMessage.Action.START_BREAK, InteractionHand.MAIN_HAND);
    }

    /** Per-tick: repeated creative breaking while attack is held, and survival progressive
     *  breaking of the hovered craft block. */
    static void tick() {
        Minecraft mc = Minecraft.m_91087_();
        // While there is no player or f_91080_ is set, survival breaking is abandoned.
        // creativeDelay keeps its value.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            breakingPos = null;
            return;
        }
        CraftRaycast.Hit h = hover;
        var attack = mc.f_91066_.f_92096_;
        boolean held = attack.m_90857_();
        if (mc.f_91074_.m_7500_()) {
            if (creativeDelay > 0) creativeDelay--;
            else if (held && h != null) {
                send(h, InteractMessage.Action.BREAK, InteractionHand.MAIN_HAND);
                mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
                creativeDelay = 5;
            }
            return;
        }
        // Releasing attack or looking off every craft drops the progress. The next press starts
        // again from zero.
        if (!held || h == null) {
            breakingPos = null;
            return;
        }
        // A new block or craft restarts at zero. That tick only sends START_BREAK and adds no
        // progress.
        if (breakingPos == null || !breakingPos.equals(h.local().m_82425_())
                || breakingEntity != h.projection().m_19879_()) {
            startBreaking(h);
            return;
        }
        CraftSnapshot craft = h.projection().snapshot();
        if (craft == null) return;
        BlockState state = craft.m_8055_(breakingPos);
        // Progress grows each tick by the state's m_60625_ value. At 0.25 per tick, BREAK is sent
        // on the fourth tick after START_BREAK.
        breakProgress += state.m_60625_(mc.f_91074_, craft, breakingPos);
        if (mc.f_91074_.f_19797_ % 4 == 0) {
            mc.f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        }
        if (breakProgress >= 1.0f) {
            send(h, InteractMessage.Action.BREAK, InteractionHand.MAIN_HAND);
            // With the position cleared, holding on into the next tick starts a fresh START_BREAK
            // on whatever block is hovered then.
            breakingPos = null;
        }
    }

    /** Debug line: crosshair and break state. */
    public static String debug() {
        Minecraft mc = Minecraft.m_91087_();
        return "hover=" + (hover == null ? "-"
            : hover.local().m_82425_() + "@" + hover.projection().craftId())
            + " vanilla=" + (mc.f_91077_ == null ? "-" : mc.f_91077_.m_6662_())
            + " breaking=" + breakingPos + " progress=" + breakProgress;
    }

    /** Current break progress, or 0 when no craft block is being broken. */
    static float breakProgress() {
        // breakProgress keeps its last value after a break or abort, so the position decides
        // whether it is reported.
        return breakingPos == null ? 0f : breakProgress;
    }

    /**
     * Positions go out craft-local, tagged with the projection's m_19879_ value, not as world
     * coordinates.
     */
    private static void send(CraftRaycast.Hit h, InteractMessage.Action action, InteractionHand hand) {
        BlockHitResult local = h.local();
        ModNetwork.sendToServer(new InteractMessage(h.projection().m_19879_(), action, hand,
            local.m_82425_(), local.m_82434_(), local.m_82450_()));
    }
}
