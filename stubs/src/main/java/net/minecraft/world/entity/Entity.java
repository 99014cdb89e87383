// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Position, rotation, box, riding, synced data and saving; no physics.
public abstract class Entity {
    private static final AtomicInteger IDS = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = IDS.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData f_19804_;
    private double x, y, z;
    private float yRot, xRot;
    public float f_19859_;
    private AABB box = new AABB(0, 0, 0, 0, 0, 0);
    private boolean onGround, shiftKeyDown, removed, added;
    private float f_19793_;
    public boolean f_19794_;
    public int f_19797_;
    @Nullable
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        m_6034_(0, 0, 0);
    }

    // defineSynchedData
    protected abstract void m_8097_();

    // readAdditionalSaveData
    protected abstract void m_7378_(CompoundTag tag);

    // addAdditionalSaveData
    protected abstract void m_7380_(CompoundTag tag);

    // getAddEntityPacket
    public abstract Packet<ClientGamePacketListener> m_5654_();

    // onSyncedDataUpdated
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    // getEntityData
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    // getType
    public EntityType<?> m_6095_() {
        return type;
    }

    // getId / setId
    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    // getUUID / setUUID
    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    // level
    public Level m_9236_() {
        return level;
    }

    // Host only
    public void setLevel(Level level) {
        this.level = level;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    // position
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    // blockPosition
    public BlockPos m_20183_() {
        return BlockPos.m_274446_(m_20182_());
    }

    // setPos: moves the entity and remakes its box
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        m_20011_(m_142242_());
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    // makeBoundingBox: the type's size around the feet
    protected AABB m_142242_() {
        double w = type.width / 2;
        return new AABB(x - w, y, z - w, x + w, y + type.height, z + w);
    }

    // getBoundingBox / setBoundingBox
    public AABB m_20191_() {
        return box;
    }

    public void m_20011_(AABB box) {
        this.box = box;
    }

    public float m_146908_() {
        return yRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    // getEyeHeight
    public float m_20192_() {
        return type.height * 0.85f;
    }

    // getEyePosition
    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    public Vec3 m_20299_(float partialTick) {
        // Minecraft interpolates between the old and current position by partialTick; this stub
        // ignores partialTick.
        return m_146892_();
    }

    // getViewVector: unit vector from pitch and yaw
    public Vec3 m_20252_(float partialTick) {
        // Minecraft interpolates pitch and yaw by partialTick; this stub uses only the current
        // rotation.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double c = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * c, -Math.sin(pitch), Math.cos(yaw) * c);
    }

    // distanceToSqr
    public double m_20238_(Vec3 p) {
        return m_20182_().m_82557_(p);
    }

    // onGround / setOnGround
    public boolean m_20096_() {
        return onGround;
    }

    public void m_6853_(boolean onGround) {
        this.onGround = onGround;
    }

    // setMaxUpStep
    public void m_274367_(float step) {
        this.f_19793_ = step;
    }

    // Forge: step height
    public float getStepHeight() {
        return f_19793_;
    }

    // isShiftKeyDown / setShiftKeyDown
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    // Forge: data kept with the entity
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // startRiding
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Minecraft also refuses a vehicle that already rides this entity, directly or through
        // others, and, without force, checks canRide and canAddPassenger; this stub checks
        // neither.
        if (vehicle == this || vehicle == this.vehicle) return false;
        m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    // stopRiding
    public void m_8127_() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    // ejectPassengers
    public void m_20153_() {
        for (Entity p : List.copyOf(passengers)) p.m_8127_();
    }

    // isPassenger
    public boolean m_20159_() {
        return vehicle != null;
    }

    @Nullable
    public Entity m_20202_() {
        return vehicle;
    }

    public List<Entity> m_20197_() {
        return List.copyOf(passengers);
    }

    // getControllingPassenger: the first rider
    @Nullable
    public Entity m_146895_() {
        // Minecraft's Entity returns null here, and only some subclasses pick a rider; this stub
        // returns the first passenger.
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    // positionRider: on top of the box
    public void m_7332_(Entity passenger) {
        // Minecraft places a rider at 0.75 of the vehicle's height plus the rider's own offset;
        // this stub puts the rider's feet at the top of the box.
        passenger.m_6034_(x, box.f_82292_, z);
    }

    public void m_8119_() {
    }

    // discard
    public void m_146870_() {
        m_142467_(RemovalReason.DISCARDED);
    }

    // remove
    public void m_142467_(RemovalReason reason) {
        if (removed) return;
        removed = true;
        m_20153_();
        m_8127_();
        level.removeEntity(this);
    }

    // isRemoved
    public boolean m_213877_() {
        return removed;
    }

    public void onAddedToWorld() {
        added = true;
    }

    public void onRemovedFromWorld() {
        added = false;
    }

    public boolean isAddedToWorld() {
        return added;
    }

    // shouldBeSaved
    public boolean m_142391_() {
        return !removed;
    }

    // save: false when not to be saved
    public boolean m_20086_(CompoundTag tag) {
        ResourceLocation id = EntityType.m_20613_(type);
        if (id == null || !m_142391_() || m_20159_()) return false;
        // Minecraft also saves motion, fall distance, fire, air, on-ground and passengers; this
        // stub writes only id, position, rotation, UUID and Forge data.
        tag.m_128359_("id", id.toString());
        tag.m_128365_("Pos", doubles(x, y, z));
        tag.m_128365_("Rotation", doubles(yRot, xRot));
        tag.m_128362_("UUID", uuid);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return true;
    }

    // load
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), rot = tag.m_128437_("Rotation", 6);
        if (rot.size() == 2) {
            yRot = f_19859_ = (float) rot.m_128772_(0);
            xRot = (float) rot.m_128772_(1);
        }
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    private static ListTag doubles(double... values) {
        ListTag list = new ListTag();
        for (double d : values) list.add(DoubleTag.m_128500_(d));
        return list;
    }

    public enum RemovalReason {
        /**
         * Minecraft's enum has further reasons, such as KILLED; this stub has only DISCARDED.
         */
        DISCARDED
    }
}
