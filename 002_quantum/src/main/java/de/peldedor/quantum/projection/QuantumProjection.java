package de.peldedor.quantum.projection;

import de.peldedor.quantum.craft.CraftMode;
import de.peldedor.quantum.craft.CraftSnapshot;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.network.ProjectionPoseMessage;
import de.peldedor.quantum.server.PilotInputs;
import de.peldedor.quantum.walker.WalkerBrain;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

/**
 * Shows a craft in the world: the craft's blocks, placed through a {@link ProjectionPose}.
 * The bounding box covers the posed blocks; the craft id is synced, the pose is sent as a
 * message whenever it changes.
 *
 * <p>A player who took the helm rides it and steers it each server tick; a hosted
 * {@link WalkerBrain} walks it instead. Controlled projections (a walker's leg segments) are
 * moved only through {@link #drive}.
 */
public class QuantumProjection extends Entity {

    private static final EntityDataAccessor<Integer> CRAFT_ID =
            SynchedEntityData.m_135353_(QuantumProjection.class, EntityDataSerializers.f_135028_);

    /** Turn rate at full rudder, degrees per tick. */
    private static final float TURN_RATE = 2.0f;

    @Nullable
    private ProjectionPose pose;
    /** Client: the pose before the last one, for interpolation. */
    @Nullable
    private ProjectionPose prevPose;
    /** Client: a pose arrived since the last tick. */
    private boolean freshPose;
    /** The snapshot the bounding box was made from. */
    @Nullable
    private CraftSnapshot boundsFor;
    @Nullable
    private AABB ignoreBox;
    @Nullable
    private WalkerBrain walker;
    private boolean controlled;
    private boolean temporary;

    private double throttle;   // manual throttle in [-0.5, 1]
    private double speed;      // blocks/tick, signed
    private float yawRate;     // degrees/tick

    public QuantumProjection(EntityType<? extends QuantumProjection> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(CRAFT_ID, 0);
    }

    public int craftId() {
        return this.f_19804_.m_135370_(CRAFT_ID);
    }

    public void setCraftId(int id) {
        this.f_19804_.m_135381_(CRAFT_ID, id);
        refreshBounds();
    }

    /** The craft's blocks: the server's cache or what reached this client; null when unknown. */
    @Nullable
    public CraftSnapshot snapshot() {
        int id = craftId();
        if (id <= 0) return null;
        Level level = m_9236_();
        return level.f_46443_ ? ClientSnapshots.get(id) : ServerCrafts.get(level.m_7654_(), id);
    }

    // --- pose ---

    public ProjectionPose pose() {
        return pose != null ? pose : new ProjectionPose(m_20185_(), m_20186_(), m_20189_(), m_146908_());
    }

    /** Client: the pose between the last two, for drawing between ticks. */
    public ProjectionPose renderPose(float partialTick) {
        return prevPose == null || pose == null ? pose() : prevPose.lerp(pose, partialTick);
    }

    public float craftYaw() {
        return pose().yaw();
    }

    public void setPose(double x, double y, double z, float yaw) {
        setPose(new ProjectionPose(x, y, z, yaw));
    }

    /** Places the projection; on the server a changed pose goes to every tracking player. */
    public void setPose(ProjectionPose next) {
        ProjectionPose old = pose;
        prevPose = old != null ? old : next;
        pose = next;
        freshPose = true;
        m_146922_(next.yaw());
        m_6034_(next.x(), next.y(), next.z());
        refreshBounds();
        if (!m_9236_().f_46443_ && isAddedToWorld() && !next.equals(old)) {
            ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> this),
                    new ProjectionPoseMessage(m_19879_(), next));
        }
    }

    public void sendPoseTo(ServerPlayer player) {
        ModNetwork.sendTo(player, new ProjectionPoseMessage(m_19879_(), pose()));
    }

    /** Bounding box = the snapshot's bounds through the pose. */
    public void refreshBounds() {
        boundsFor = snapshot();
        m_20011_(m_142242_());
    }

    @Override
    protected AABB m_142242_() {
        CraftSnapshot s = pose == null ? null : snapshot();
        return s == null ? super.m_142242_() : pose.toWorld(s.bounds(), s.pivot);
    }

    /** Cells a COPY capture overlaps; the craft does not collide with them. */
    public void setIgnoreBox(@Nullable AABB box) {
        this.ignoreBox = box;
    }

    // --- walker / control ---

    @Nullable
    public WalkerBrain walker() {
        return walker;
    }

    public void setWalker(@Nullable WalkerBrain brain) {
        if (walker != null && walker != brain) walker.removeLegs();
        this.walker = brain;
    }

    /**
     * @param controlled moved only by {@link #drive}, never by a pilot
     * @param temporary  not saved with the level (respawned by its owner)
     */
    public void setControlled(boolean controlled, boolean temporary) {
        this.controlled = controlled;
        this.temporary = temporary;
    }

    @Override
    public boolean m_142391_() {
        return !temporary && super.m_142391_();
    }

    /**
     * Moves to the next pose and carries the entities standing on the craft along. Players
     * are carried by their own client.
     */
    public void drive(ProjectionPose next) {
        ProjectionPose old = pose();
        CraftSnapshot s = snapshot();
        if (s != null && !m_9236_().f_46443_ && !next.equals(old)) {
            float turn = Mth.m_14177_(next.yaw() - old.yaw());
            for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82400_(1.0), o -> !(o instanceof Player)
                    && !(o instanceof QuantumProjection) && !o.m_20159_())) {
                if (!CraftCollision.supports(s, old, e.m_20191_())) continue;
                Vec3 d = CraftCollision.pushOut(s, old, next, e.m_20191_());
                e.m_6034_(e.m_20185_() + d.f_82479_, e.m_20186_() + d.f_82480_, e.m_20189_() + d.f_82481_);
                e.m_146922_(e.m_146908_() + turn);
            }
        }
        setPose(next);
    }

    // --- ticking ---

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (snapshot() != boundsFor) refreshBounds();
        if (!(m_9236_() instanceof ServerLevel level)) {
            if (!freshPose) prevPose = pose;
            freshPose = false;
            return;
        }
        if (walker != null) {
            walker.tick(this, level);
        } else if (!controlled) {
            steer(level);
        }
    }

    /** The pilot's keys, like a walker's: W/S throttle, A/D turn, jump/descend in AIR mode. */
    private void steer(ServerLevel level) {
        CraftSnapshot s = snapshot();
        if (s == null || s.isEmpty()) return;
        double max = CraftMotion.maxSpeed();
        float targetTurn = 0;
        double dY = 0;
        ServerPlayer pilot = m_146895_() instanceof ServerPlayer p ? p : null;
        if (pilot != null) {
            if (pilot.f_20902_ > 0.1f) throttle = Math.min(1.0, throttle + 0.03);
            else if (pilot.f_20902_ < -0.1f) throttle = Math.max(-0.5, throttle - 0.03);
            targetTurn = -Math.signum(pilot.f_20900_) * TURN_RATE;
            if (s.mode == CraftMode.AIR) dY = PilotInputs.vertical(pilot) * max / 2;
            if (f_19797_ % 5 == 0) {
                pilot.m_5661_(Component.m_237110_("message.rkdquantum.helm_status",
                        Math.round(throttle * 100), String.format("%.1f", speed * 20)), true);
            }
        } else {
            throttle *= 0.9;
            if (Math.abs(throttle) < 0.01) throttle = 0;
        }
        speed += Mth.m_14008_(throttle * max - speed, -max / 20, max / 20);
        if (Math.abs(speed) < 1.0E-4 && throttle == 0) speed = 0;
        yawRate += Mth.m_14036_(targetTurn - yawRate, -0.2f, 0.2f);
        if (Math.abs(yawRate) < 1.0E-3 && targetTurn == 0) yawRate = 0;
        if (pilot == null && speed == 0 && yawRate == 0) return;

        CraftMotion.Step step = CraftMotion.step(level, s, pose(), speed, yawRate, dY, ignoreBox);
        if (step.blocked()) {
            if (pilot != null && (speed != 0 || yawRate != 0 || dY != 0)) {
                pilot.m_5661_(Component.m_237115_("message.rkdquantum.bump"), true);
            }
            speed = 0;
            yawRate = 0;
            throttle = 0;
            return;
        }
        drive(step.pose());
    }

    /** The pilot stands behind the helm, looking along the craft's forward direction. */
    @Override
    public void m_7332_(Entity passenger) {
        CraftSnapshot s = snapshot();
        if (s == null || s.helm == null) {
            super.m_7332_(passenger);
            return;
        }
        Direction f = s.forward != null ? s.forward : Direction.SOUTH;
        Vec3 seat = pose().toWorld(new Vec3(s.helm.m_123341_() + 0.5 - f.m_122429_(), s.helm.m_123342_(),
                s.helm.m_123343_() + 0.5 - f.m_122431_()), s.pivot);
        passenger.m_6034_(seat.f_82479_, seat.f_82480_, seat.f_82481_);
    }

    /** A mod entity: Forge's spawn packet makes the client's copy. */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // --- level membership ---

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        Projections.add(this);
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        Projections.remove(this);
        if (walker != null) walker.removeLegs();
    }

    // --- saving ---

    @Override
    protected void m_7380_(CompoundTag tag) {
        ProjectionPose p = pose();
        tag.m_128405_("CraftId", craftId());
        tag.m_128347_("PoseX", p.x());
        tag.m_128347_("PoseY", p.y());
        tag.m_128347_("PoseZ", p.z());
        tag.m_128350_("Yaw", p.yaw());
        tag.m_128350_("Pitch", p.pitch());
        tag.m_128350_("Roll", p.roll());
        if (ignoreBox != null) {
            CompoundTag box = new CompoundTag();
            box.m_128347_("MinX", ignoreBox.f_82288_);
            box.m_128347_("MinY", ignoreBox.f_82289_);
            box.m_128347_("MinZ", ignoreBox.f_82290_);
            box.m_128347_("MaxX", ignoreBox.f_82291_);
            box.m_128347_("MaxY", ignoreBox.f_82292_);
            box.m_128347_("MaxZ", ignoreBox.f_82293_);
            tag.m_128365_("Ignore", box);
        }
        if (walker != null) {
            tag.m_128365_("Walker", walker.save());
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(CRAFT_ID, tag.m_128451_("CraftId"));
        if (tag.m_128441_("PoseX")) {
            setPose(new ProjectionPose(tag.m_128459_("PoseX"), tag.m_128459_("PoseY"), tag.m_128459_("PoseZ"),
                    tag.m_128457_("Yaw"), tag.m_128457_("Pitch"), tag.m_128457_("Roll")));
        }
        if (tag.m_128441_("Ignore")) {
            CompoundTag box = tag.m_128469_("Ignore");
            ignoreBox = new AABB(box.m_128459_("MinX"), box.m_128459_("MinY"), box.m_128459_("MinZ"),
                    box.m_128459_("MaxX"), box.m_128459_("MaxY"), box.m_128459_("MaxZ"));
        }
        if (tag.m_128441_("Walker")) {
            setWalker(WalkerBrain.load(tag.m_128469_("Walker")));
        }
    }
}
