package de.peldedor.quantum.walker;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.projection.CraftMotion;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;
import de.peldedor.quantum.projection.Terrain;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Runtime state of a walking craft: one in-world segment projection per leg-link plus the travel
 * controls. Hosted on the driving Projection ({@code projection.walker()}).
 *
 * <p>Each leg is two segments, or three when the spec has a foot craft, spawned as controlled
 * projections and posed by 2-link IK. A foot steps onto the ground under its planned foothold
 * (predicted ahead while moving), swings in an eased arc that rises by the step height, and
 * re-steps when it would be overstretched. The body settles onto the average ground height with
 * smoothed pitch/roll from the ground plane; a blocked move stops the craft.
 */
public final class WalkerBrain {

    private static final float MAX_TILT = 12f;

    /**
     * Mutable per-leg state.
     */
    public static final class Leg {
        public Vec3 foot = Vec3.f_82478_;
        public boolean swinging;
        Vec3 from = Vec3.f_82478_;
        public Vec3 to = Vec3.f_82478_;
        double t;
        /**
         * Long.MIN_VALUE matches no real cycle, so the first window always triggers.
         */
        long lastSwingCycle = Long.MIN_VALUE;
    }

    /** Minimum stride-cycle rate (per tick) during a swing, so a foot can catch its target. */
    private static final double MIN_SWING_RATE = 1.0d / 14.0d;

    public final WalkerSpec spec;
    private double phase;
    private final Leg[] legs;

    private final List<QuantumProjection[]> segments = new ArrayList<>();
    private boolean placed;
    private double speed;        // blocks/tick, signed, current (eased) forward speed
    private float yawRate;       // degrees/tick, current (eased) turn rate
    private double throttle;     // manual throttle in [-0.5, 1]
    private int autoTicks; // autopilot remaining ticks
    private double autoSpeed; // autopilot forward speed (blocks/tick)
    private float autoTurn; // autopilot turn (degrees/tick)
    private boolean autoActive;
    /** The last tick's mean foot-ground height. */
    public double lastGroundMean;

    public WalkerBrain(WalkerSpec spec) {
        this.spec = spec;
        this.legs = new Leg[spec.legs];
        for (int i = 0; i < legs.length; i++) legs[i] = new Leg();
    }

    public Leg leg(int i) { return legs[i]; }
    public double phase() { return phase; }
    public List<QuantumProjection[]> segments() { return segments; }

    /** Drive the walker for the next {@code ticks} ticks: forward speed + turn rate. */
    public void setAutopilot(double speed, float turn, int ticks) {
        this.autoSpeed = speed;
        this.autoTurn = turn;
        this.autoTicks = ticks;
    }

    public CompoundTag save() {
        CompoundTag t = spec.save();
        t.m_128347_("Phase", phase);
        return t;
    }

    public static WalkerBrain load(CompoundTag t) {
        WalkerBrain b = new WalkerBrain(WalkerSpec.load(t));
        // Only the spec and phase persist. Speed, throttle and feet start fresh, and the legs
        // respawn on the first tick.
        b.phase = t.m_128459_("Phase");
        return b;
    }

    /** Advance one server tick: steer, swing/plant each foot, settle the body, pose the legs. */
    public void tick(QuantumProjection body, ServerLevel level) {
        CraftSnapshot bc = body.snapshot();
        if (bc == null || bc.isEmpty()) return;
        // Legs spawn lazily, after a load or after removeLegs.
        if (segments.isEmpty()) spawnLegs(body, level);
        ProjectionPose pose = body.pose();
        // Feet are placed once after the legs are spawned, on the ground under each leg's
        // neutral point (or a stand height below the hip when no ground is found).
        if (!placed) {
            for (int i = 0; i < legs.length; i++) {
                Vec3 p = neutralPoint(pose, bc, i);
                Vec3 hip = pose.toWorld(spec.hips.get(i), bc.pivot);
                double g = Terrain.groundHeight(level, p.f_82479_, p.f_82481_, hip.f_82480_ - 0.3, hip.f_82480_ - spec.thigh - spec.shin - spec.footHeight - 3);
                legs[i].foot = new Vec3(p.f_82479_, Double.isNaN(g) ? hip.f_82480_ - spec.standHeight : g, p.f_82481_);
            }
            placed = true;
        }
        steer(body);
        // Locomotion is planar: hips share the body's level y, so forward motion is horizontal.
        // Slope adaptation comes from per-foot ground (steps), the settle and the body tilt.
        ProjectionPose yawOnly = new ProjectionPose(0, 0, 0, pose.yaw());
        Vec3 fwd = yawOnly.rotate(spec.forward).m_82490_(speed);
        ProjectionPose planar = new ProjectionPose(pose.x() + fwd.f_82479_, pose.y(), pose.z() + fwd.f_82481_, pose.yaw() + yawRate, pose.pitch(), pose.roll());
        // The collision test runs only while moving. A block also clears the throttle, so the
        // rider must accelerate again.
        if ((speed != 0 || yawRate != 0) && CraftMotion.blocked(level, bc, pose, planar, null, false)) {
            speed = 0;
            yawRate = 0;
            throttle = 0;
            planar = pose; // hold the last clear pose
            if (body.m_146895_() instanceof ServerPlayer pilot) {
                pilot.m_5661_(Component.m_237115_("message.rkdquantum.bump"), true);
            }
        }

        // phase advances by actual foot travel (effective speed incl. the turn's arc radius) ÷ stride
        // length, so stepping speed matches ground speed — at a standstill everything freezes
        double radius = 0;
        // Turning moves the feet along an arc of the mean hip radius. At 2°/tick and radius 3 that
        // adds about 0.105 blocks/tick.
        for (Vec3 h : spec.hips) radius += Math.hypot(h.f_82479_ - bc.pivot.f_82479_, h.f_82481_ - bc.pivot.f_82481_);
        radius /= spec.legs;
        double eff = Math.abs(speed) + Math.abs(Math.toRadians(yawRate)) * radius;
        double rate = eff / spec.stride;
        phase += rate;
        // A swing must fit in the part of the cycle past the duty, so it runs 1/(1-duty) times
        // faster than the phase. With duty 0.75 and rate 0.02 that is 0.08 per tick, about 13
        // ticks. The floor of 1/14 caps any swing at 14 ticks, including steps taken at a
        // standstill.
        double swingRate = Math.max(rate / (1.0 - spec.gait.duty), MIN_SWING_RATE);
        boolean anySwing = false;
        for (Leg l : legs) anySwing |= l.swinging;

        for (int i = 0; i < legs.length; i++) {
            Leg l = legs[i];
            Vec3 hip = planar.toWorld(spec.hips.get(i), bc.pivot);
            if (l.swinging) {
                l.t += swingRate;
                if (l.t >= 1) {
                    // t may overshoot 1, so the foot lands exactly on its target.
                    l.foot = l.to;
                    l.swinging = false;
                } else {
                    double s = l.t * l.t * (3 - 2 * l.t); // smoothstep
                    // Lift is at least 0.6, or a fifth of the leg length, plus the climb when
                    // stepping up. With thigh 2, shin 2 and a 1-block step up, the arc peaks 1.8
                    // above the straight line at t = 0.5. The sine is zero at both ends.
                    double lift = Math.max(0.6, 0.2 * (spec.thigh + spec.shin)) + Math.max(0, l.to.f_82480_ - l.from.f_82480_);
                    l.foot = l.from.m_165921_(l.to, s).m_82520_(0, lift * Math.sin(Math.PI * l.t), 0);
                }
            } else {
                // the leg's own cycle on the common clock at its gait offset: while moving it swings
                // once per cycle, in the part of the cycle past its duty. Independently, an
                // overstretched foot, or one that drifted from its rest point while standing with
                // no other leg swinging, steps at once
                double p = phase + spec.gait.offset(i, spec.legs);
                long cycle = (long) Math.floor(p);
                boolean window = p - cycle >= spec.gait.duty;
                // The reach is measured from the ankle, and the foot re-steps at 98% of full leg
                // length, before the IK runs out of reach.
                boolean overstretched = l.foot.m_82520_(0, spec.footHeight, 0).m_82554_(hip) > (spec.thigh + spec.shin) * 0.98;
                // Only when practically still and no leg swings does a foot more than 0.45 stride
                // from its rest point re-centre.
                boolean drifted = eff < 1.0E-4 && !anySwing
                        && horizontal(l.foot, neutralPoint(planar, bc, i)) > spec.stride * 0.45;
                // The window stays open for several ticks, so lastSwingCycle limits a moving leg
                // to one swing per cycle.
                if ((eff > 1.0E-4 && window && cycle != l.lastSwingCycle) || overstretched || drifted) {
                    l.lastSwingCycle = cycle;
                    l.swinging = true;
                    l.t = 0;
                    l.from = l.foot;
                    l.to = footHold(level, planar, bc, i, eff, rate);
                    // Later legs in this pass now see a swing, so standstill re-steps happen one
                    // leg at a time.
                    anySwing = true;
                }
            }
        }

        // settle: height follows the average foot-ground height (swinging feet count at their
        // planned landing — never the blended live lift, or the body rises on every step);
        // pitch/roll follow the ground plane through the feet, so terrain shapes the craft
        double[] g = new double[legs.length];
        double mean = 0;
        for (int i = 0; i < legs.length; i++) {
            g[i] = legs[i].swinging ? legs[i].to.f_82480_ : legs[i].foot.f_82480_;
            mean += g[i];
        }
        mean /= legs.length;
        lastGroundMean = mean;
        double hipLocalY = spec.hips.get(0).f_82480_;
        // Pose y is the pivot, so the hip's local height above the pivot is subtracted. Only the
        // first hip's height is read, so all hips are taken to share one level.
        double targetY = mean + spec.standHeight - (hipLocalY - bc.pivot.f_82480_);
        // The body moves 35% of the gap per tick, dropping at most 0.35 and rising at most 0.3 per
        // tick. It snaps once within 0.005.
        double ny = planar.y() + Mth.m_14008_((targetY - planar.y()) * 0.35, -0.35, 0.3);
        if (Math.abs(targetY - ny) < 0.005) ny = targetY;
        // least-squares slope of the foot heights gives the target pitch/roll; easing keeps
        // ground steps from snapping the tilt
        float[] tilt = tilt(bc, g, mean);
        ProjectionPose next = new ProjectionPose(planar.x(), ny, planar.z(), planar.yaw(),
                ease(planar.pitch(), tilt[0]), ease(planar.roll(), tilt[1]));
        body.drive(next);

        Vec3 fwdWorld = new ProjectionPose(0, 0, 0, next.yaw()).rotate(spec.forward);
        for (int i = 0; i < legs.length; i++) poseLeg(i, next, bc, fwdWorld);
        WalkerApi.tickMounts(body, bc, next);
    }

    private static double horizontal(Vec3 a, Vec3 b) {
        return Math.hypot(a.f_82479_ - b.f_82479_, a.f_82481_ - b.f_82481_);
    }

    /** Retargets a (pitch/roll) angle gradually so ground-plane noise can't snap the craft's tilt. */
    private static float ease(float from, float to) {
        // Wrapping takes the short way across ±180. The angle closes 20% of the gap per tick and
        // snaps within 0.05°.
        float d = Mth.m_14177_(to - from);
        return Math.abs(d) < 0.05f ? to : from + d * 0.2f;
    }

    /**
     * Pitch/roll from a least-squares fit of the foot-ground heights (relative to their mean) over
     * the hip positions: the slopes along body X and Z, halved and clamped to ±{@link #MAX_TILT}.
     */
    private float[] tilt(CraftSnapshot bc, double[] g, double mean) {
        double mx = 0, mz = 0;
        for (Vec3 h : spec.hips) { mx += h.f_82479_; mz += h.f_82481_; }
        mx /= spec.legs;
        mz /= spec.legs;
        double sxx = 0, szz = 0, sxg = 0, szg = 0;
        for (int i = 0; i < spec.legs; i++) {
            double dx = spec.hips.get(i).f_82479_ - mx;
            double dz = spec.hips.get(i).f_82481_ - mz;
            double dg = g[i] - mean;
            sxx += dx * dx;
            szz += dz * dz;
            sxg += dx * dg;
            szg += dz * dg;
        }
        // When hips line up along an axis, the slope on that axis is taken as flat.
        double slopeX = sxx < 1.0E-6 ? 0 : sxg / sxx;
        double slopeZ = szz < 1.0E-6 ? 0 : szg / szz;
        // Both angles are halved, then clamped. A 45° slope gives 22.5°, clamped to 12°.
        float pitch = (float) Mth.m_14008_(-Math.toDegrees(Math.atan(slopeZ)) * 0.5, -MAX_TILT, MAX_TILT);
        float roll = (float) Mth.m_14008_(Math.toDegrees(Math.atan(slopeX)) * 0.5, -MAX_TILT, MAX_TILT);
        return new float[]{pitch, roll};
    }

    private Vec3 neutralPoint(ProjectionPose pose, CraftSnapshot bc, int i) {
        // Yaw only, so rest points stay level however the body tilts.
        ProjectionPose flat = new ProjectionPose(pose.x(), pose.y(), pose.z(), pose.yaw());
        return flat.toWorld(spec.hips.get(i).m_82549_(spec.spread.get(i)), bc.pivot);
    }

    /** Plans a swinging foot's landing spot for the given body motion. */
    Vec3 footHold(ServerLevel level, ProjectionPose pose, CraftSnapshot bc, int i, double eff, double rate) {
        // predict the pose half a stance time ahead (at most 40 ticks), so the foot lands ahead
        // of the moving hip
        double ahead = rate > 1.0E-6 ? Math.min(40.0, (spec.gait.duty / rate) / 2.0) : 0;
        Vec3 fwd = new ProjectionPose(0, 0, 0, pose.yaw()).rotate(spec.forward).m_82490_(speed * ahead);
        ProjectionPose pred = new ProjectionPose(pose.x() + fwd.f_82479_, pose.y(), pose.z() + fwd.f_82481_, pose.yaw() + yawRate * (float) ahead);
        Vec3 p = neutralPoint(pred, bc, i);
        Vec3 hip = pose.toWorld(spec.hips.get(i), bc.pivot);
        // search for ground only within the real hip's reach and at most one step above the
        // current foot; without ground the foot keeps its height
        double top = Math.min(hip.f_82480_ - 0.3, legs[i].foot.f_82480_ + spec.maxStep() + 0.2);
        double g = Terrain.groundHeight(level, p.f_82479_, p.f_82481_, top,
                hip.f_82480_ - spec.thigh - spec.shin - spec.footHeight - 1);
        return new Vec3(p.f_82479_, Double.isNaN(g) ? legs[i].foot.f_82480_ : g, p.f_82481_);
    }

    private void poseLeg(int i, ProjectionPose body, CraftSnapshot bc, Vec3 fwdWorld) {
        QuantumProjection[] seg = segments.get(i);
        Vec3 hip = body.toWorld(spec.hips.get(i), bc.pivot);
        // the ankle sits footHeight above the foot's ground point
        Vec3 ankle = legs[i].foot.m_82520_(0, spec.footHeight, 0);
        // insect-style knees bend out along each leg's own side (recomputed from the live body yaw);
        // mammal-style keep a fixed anterior hint so the knee follows the craft's forward direction
        Vec3 out = hip.m_82546_(body.toWorld(new Vec3(bc.pivot.f_82479_, spec.hips.get(i).f_82480_, bc.pivot.f_82481_), bc.pivot));
        Vec3 outH = new Vec3(out.f_82479_, 0, out.f_82481_);
        Vec3 outward = outH.m_82556_() > 1.0E-6 ? outH.m_82541_() : fwdWorld; // hip under the pivot: keep facing forward
        // The 0.6 upward part lifts insect knees above the outward line.
        Vec3 hint = spec.insectKnees ? new Vec3(0, 0.6, 0).m_82549_(outward) : fwdWorld;
        // the bend plane mirrors the hint: insect legs orient in their outward plane, mammal legs
        // in the forward plane
        Vec3 plane = spec.insectKnees ? outward : fwdWorld;
        Vec3 knee = LegIK.knee(hip, ankle, spec.thigh, spec.shin, hint);
        // The foot segment starts one shin length from the knee, towards the point LegIK.reach
        // returns.
        Vec3 end = knee.m_82549_(LegIK.reach(hip, ankle, spec.thigh, spec.shin).m_82546_(knee).m_82541_().m_82490_(spec.shin));
        float[] th = LegIK.orient(knee.m_82546_(hip).m_82541_(), plane);
        float[] sh = LegIK.orient(end.m_82546_(knee).m_82541_(), plane);
        seg[0].drive(new ProjectionPose(hip.f_82479_, hip.f_82480_, hip.f_82481_, th[0], th[1], th[2]));
        seg[1].drive(new ProjectionPose(knee.f_82479_, knee.f_82480_, knee.f_82481_, sh[0], sh[1], sh[2]));
        // The foot follows the body yaw only and stays level.
        if (seg.length > 2 && seg[2] != null) seg[2].drive(new ProjectionPose(end.f_82479_, end.f_82480_, end.f_82481_, body.yaw(), 0, 0));
    }

    private void spawnLegs(QuantumProjection body, ServerLevel level) {
        for (int i = 0; i < spec.legs; i++) {
            // A footCraft of 0 means the leg has no foot segment.
            int n = spec.footCraft != 0 ? 3 : 2;
            QuantumProjection[] seg = new QuantumProjection[n];
            // The order must match the drive order in poseLeg: thigh, shin, foot.
            int[] crafts = {spec.thighCraft, spec.shinCraft, spec.footCraft};
            for (int k = 0; k < n; k++) {
                QuantumProjection p = new QuantumProjection(ModRegistry.PROJECTION.get(), level);
                p.setCraftId(crafts[k]);
                p.setControlled(true, true); // posed by the brain
                p.setPose(new ProjectionPose(body.m_20185_(), body.m_20186_(), body.m_20189_(), body.craftYaw()));
                level.m_7967_(p);
                seg[k] = p;
            }
            segments.add(seg);
        }
    }

    /** Despawns all leg segments; the feet are placed anew once the legs respawn. */
    public void removeLegs() {
        for (QuantumProjection[] seg : segments) for (QuantumProjection p : seg) if (p != null) p.m_146870_();
        segments.clear();
        // Clearing this makes the next spawn re-place the feet on the ground.
        placed = false;
    }

    /** Updates speed and turn from the autopilot or the rider's input: W/S throttle, A/D turn. */
    private void steer(QuantumProjection body) {
        // The autopilot sets speed and turn directly, bypassing easing and throttle.
        if (autoTicks > 0) {
            autoTicks--;
            speed = autoSpeed;
            yawRate = autoTurn;
            autoActive = true;
            return;
        }
        // This gives one stopped tick before rider control resumes. The throttle keeps its earlier
        // value.
        if (autoActive) { // autopilot finished: stop, then release
            autoActive = false;
            speed = 0;
            yawRate = 0;
            return;
        }
        float targetTurn = 0;
        if (body.m_146895_() instanceof ServerPlayer pilot) {
            // At 0.03 per tick, full throttle takes about 34 ticks. Reverse is capped at half.
            if (pilot.f_20902_ > 0.1f) throttle = Math.min(1.0, throttle + 0.03);
            else if (pilot.f_20902_ < -0.1f) throttle = Math.max(-0.5, throttle - 0.03);
            // Only the sign of the sideways input counts.
            targetTurn = -Math.signum(pilot.f_20900_) * spec.turnRate; // straight ahead → 0
            // The status shows every 5 ticks. Speed times 20 is blocks per second.
            if (body.f_19797_ % 5 == 0) {
                pilot.m_5661_(Component.m_237110_("message.rkdquantum.helm_status",
                        Math.round(throttle * 100), String.format("%.1f", speed * 20)), true);
            }
        } else {
            // Without a rider the throttle decays 10% per tick.
            throttle *= 0.9;
            if (Math.abs(throttle) < 0.01) throttle = 0;
        }
        double targetSpeed = throttle * spec.maxSpeed;
        // ease towards the target speed by at most a twentieth of the top speed per tick
        speed += Mth.m_14008_(targetSpeed - speed, -spec.maxSpeed / 20.0, spec.maxSpeed / 20.0);
        if (Math.abs(speed) < 1.0E-4 && targetSpeed == 0) speed = 0;
        // The turn rate changes at most 0.2°/tick per tick.
        yawRate += Mth.m_14036_(targetTurn - yawRate, -0.2f, 0.2f);
        if (Math.abs(yawRate) < 1.0E-3 && targetTurn == 0) yawRate = 0;
    }

    /** The walker driving this ride, or null. */
    @Nullable public static WalkerBrain of(QuantumProjection p) { return p.walker(); }
}
