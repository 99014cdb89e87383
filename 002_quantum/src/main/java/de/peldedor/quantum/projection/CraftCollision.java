package de.peldedor.quantum.projection;

import de.peldedor.quantum.craft.CraftSnapshot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Collision of a player or entity against the block blueprint of a projected craft. World boxes are
 * converted into the craft's local space (see {@link ProjectionPose#toLocal}) and tested against the
 * snapshot's collision shapes.
 */
public final class CraftCollision {

    /** Distance below the feet that is probed for ground support. */
    private static final double SUPPORT_PROBE = 0.08;

    private CraftCollision() {}

    /** World bounds into the craft's local space, anchored at the feet. */
    public static AABB toLocal(ProjectionPose pose, Vec3 pivot, AABB world) {
        Vec3 feet = pose.toLocal(
                new Vec3(world.m_82399_().f_82479_, world.f_82289_, world.m_82399_().f_82481_), pivot);
        double hx = world.m_82362_() / 2;
        double hz = world.m_82385_() / 2;
        return new AABB(feet.f_82479_ - hx, feet.f_82480_, feet.f_82481_ - hz,
                feet.f_82479_ + hx, feet.f_82480_ + world.m_82376_(), feet.f_82481_ + hz);
    }

    /** All collision shapes of the craft that can collide with {@code localArea}, in local space. */
    public static List<VoxelShape> shapes(CraftSnapshot craft, AABB localArea, CollisionContext ctx) {
        List<VoxelShape> out = new ArrayList<>();
        // Each bound is nudged by 1.0E-7 and widened by one extra block, so a box edge lying
        // exactly on a block face and shapes reaching past their own block still get picked up.
        int x0 = Mth.m_14107_(localArea.f_82288_ - 1.0E-7D) - 1;
        int y0 = Mth.m_14107_(localArea.f_82289_ - 1.0E-7D) - 1;
        int z0 = Mth.m_14107_(localArea.f_82290_ - 1.0E-7D) - 1;
        int x1 = Mth.m_14107_(localArea.f_82291_ + 1.0E-7D) + 1;
        int y1 = Mth.m_14107_(localArea.f_82292_ + 1.0E-7D) + 1;
        int z1 = Mth.m_14107_(localArea.f_82293_ + 1.0E-7D) + 1;
        // Clamped to the blueprint; the upper bound is inclusive, e.g. minX -3 with sizeX 5 limits
        // x to -3..1.
        x0 = Math.max(x0, craft.minX);
        y0 = Math.max(y0, craft.minY);
        z0 = Math.max(z0, craft.minZ);
        x1 = Math.min(x1, craft.minX + craft.sizeX - 1);
        y1 = Math.min(y1, craft.minY + craft.sizeY - 1);
        z1 = Math.min(z1, craft.minZ + craft.sizeZ - 1);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    pos.m_122178_(x, y, z);
                    BlockState state = craft.m_8055_(pos);
                    if (state.m_60795_()) continue;
                    VoxelShape shape = state.m_60742_(craft, pos, ctx);
                    if (!shape.m_83281_()) out.add(shape.m_83216_(x, y, z));
                }
            }
        }
        return out;
    }

    /** Y first, then the horizontal axes with the larger one last. */
    public static Vec3 collideWithShapes(Vec3 movement, AABB box, List<VoxelShape> shapes) {
        if (shapes.isEmpty()) return movement;
        double dx = movement.f_82479_;
        double dy = movement.f_82480_;
        double dz = movement.f_82481_;
        if (dy != 0.0) {
            dy = Shapes.m_193135_(Direction.Axis.Y, box, shapes, dy);
            // The box is moved after each axis so the following axes are tested from the new
            // position.
            if (dy != 0.0) box = box.m_82386_(0, dy, 0);
        }
        // When |dz| exceeds |dx|, Z is resolved before X; on a tie X goes first.
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0) {
            dz = Shapes.m_193135_(Direction.Axis.Z, box, shapes, dz);
            if (dz != 0.0) box = box.m_82386_(0, 0, dz);
        }
        if (dx != 0.0) {
            dx = Shapes.m_193135_(Direction.Axis.X, box, shapes, dx);
            // When Z went first, X is the last axis, so the box no longer needs moving.
            if (!zFirst && dx != 0.0) box = box.m_82386_(dx, 0, 0);
        }
        if (!zFirst && dz != 0.0) {
            dz = Shapes.m_193135_(Direction.Axis.Z, box, shapes, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    /**
     * Collides a world AABB movement against the craft — including step-up, like an entity's {@code
     * Entity#collide}. Returns the permitted movement in world space (the movement itself if nothing
     * applies).
     */
    public static Vec3 collide(CraftSnapshot craft, ProjectionPose pose, AABB worldBox,
            Vec3 movement, float step, boolean onGround, CollisionContext ctx) {
        // Returning the very same movement instance on every no-change path lets EntityMixin
        // detect "unchanged" by reference.
        if (craft.isEmpty()) return movement;
        AABB box = toLocal(pose, craft.pivot, worldBox);
        // the blueprint is not rotated: a horizontal movement is rotated into the local space
        Vec3 horiz = pose.unrotate(new Vec3(movement.f_82479_, 0, movement.f_82481_));
        Vec3 m = new Vec3(horiz.f_82479_, movement.f_82480_, horiz.f_82481_);
        // A negative step height counts as zero here.
        AABB area = box.m_82369_(m).m_82400_(step > 0 ? step : 0);
        List<VoxelShape> shapes = shapes(craft, area, ctx);
        if (shapes.isEmpty()) return movement;

        Vec3 best = collideWithShapes(m, box, shapes);
        boolean hx = m.f_82479_ != best.f_82479_;
        boolean hy = m.f_82480_ != best.f_82480_;
        boolean hz = m.f_82481_ != best.f_82481_;
        // Also grounded when a downward movement was stopped this call, so landing and stepping
        // can happen together.
        boolean grounded = onGround || hy && m.f_82480_ < 0;

        if (step > 0 && grounded && (hx || hz)) {
            Vec3 up = collideWithShapes(new Vec3(m.f_82479_, step, m.f_82481_), box, shapes);
            Vec3 down = collideWithShapes(new Vec3(0, step, 0),
                    box.m_82363_(m.f_82479_, 0, m.f_82481_), shapes);
            // If the rise is capped below the full step, also try rising first and then moving
            // across, keeping whichever result scores higher.
            if (down.f_82480_ < step) {
                Vec3 across = collideWithShapes(new Vec3(m.f_82479_, 0, m.f_82481_), box.m_82383_(down), shapes)
                        .m_82549_(down);
                if (across.m_165925_() > up.m_165925_()) up = across;
            }
            // The step path wins only when it scores higher than the plain result; its extra rise
            // is then undone downward toward the original vertical movement, so the entity settles
            // on the step.
            if (up.m_165925_() > best.m_165925_()) {
                best = up.m_82549_(collideWithShapes(new Vec3(0, -up.f_82480_ + m.f_82480_, 0),
                        box.m_82383_(up), shapes));
            }
        }

        if (best.equals(m)) return movement;
        // For a level pose the rotate round trip is skipped, so the world horizontal values pass
        // through unchanged.
        if (pose.isLevel() && best.f_82479_ == m.f_82479_ && best.f_82481_ == m.f_82481_) {
            // only the vertical movement changed: keep the world horizontal movement
            return best.f_82480_ == m.f_82480_ ? movement
                    : new Vec3(movement.f_82479_, best.f_82480_, movement.f_82481_);
        }
        Vec3 worldHoriz = pose.rotate(new Vec3(best.f_82479_, 0, best.f_82481_));
        // Rotating can yield a vertical component, which is added to the collided vertical
        // movement.
        return new Vec3(worldHoriz.f_82479_, best.f_82480_ + worldHoriz.f_82480_, worldHoriz.f_82481_);
    }

    /** Does the craft occupy blocks in the world AABB? */
    public static boolean intersects(CraftSnapshot craft, ProjectionPose pose, AABB worldBox) {
        if (craft.isEmpty()) return false;
        AABB local = toLocal(pose, craft.pivot, worldBox).m_82406_(1.0E-3);
        for (VoxelShape shape : shapes(craft, local, CollisionContext.m_82749_())) {
            for (AABB part : shape.m_83299_()) {
                if (part.m_82381_(local)) return true;
            }
        }
        return false;
    }

    /**
     * Where to put someone who now stands in the craft (next tick pose): the carried world position,
     * lifted by up to one block in tenths if he would stand inside a block there.
     */
    public static Vec3 pushOut(CraftSnapshot craft, ProjectionPose old, ProjectionPose next,
            AABB worldBox) {
        Vec3 feet = worldBox.m_82399_();
        Vec3 along = old.carry(next, feet, craft.pivot).m_82546_(feet);
        // Only the horizontal part of the carry is applied; the vertical part is left out.
        AABB moved = worldBox.m_82386_(along.f_82479_, 0, along.f_82481_);
        if (!intersects(craft, next, moved)) return new Vec3(along.f_82479_, 0, along.f_82481_);
        // Repeated 0.1 steps add up to just under 1.0 after ten tries (0.9999999999999999), so
        // exactly ten heights are tested.
        for (double y = 0.1; y <= 1.0; y += 0.1) {
            if (!intersects(craft, next, moved.m_82386_(0, y, 0))) {
                return new Vec3(along.f_82479_, y, along.f_82481_);
            }
        }
        // The vertical lift is dropped here; the entity is only carried along horizontally.
        return new Vec3(along.f_82479_, 0, along.f_82481_); // no free spot found: carry only
    }

    /** Does the ground of the block blueprint carry the entity? World AABB. */
    public static boolean supports(CraftSnapshot craft, ProjectionPose pose, AABB worldBox) {
        if (craft.isEmpty()) return false;
        AABB box = toLocal(pose, craft.pivot, worldBox);
        List<VoxelShape> shapes = shapes(craft, box.m_82363_(0, -SUPPORT_PROBE, 0),
                CollisionContext.m_82749_());
        if (shapes.isEmpty()) return false;
        double dy = Shapes.m_193135_(Direction.Axis.Y, box, shapes, -SUPPORT_PROBE);
        // Supported when the probe is stopped at all, e.g. ground 0.03 below gives -0.03 and
        // counts, while open air leaves the full -0.08 and does not; the tiny margin absorbs
        // rounding.
        return dy > -0.079999;
    }

    /**
     * Collides an entity with all projections in its dimension and returns the adjusted movement.
     * No-op for projections themselves and for {@code noPhysics} entities.
     */
    public static Vec3 collideEntity(Entity entity, Vec3 wanted, Vec3 result) {
        if (entity instanceof QuantumProjection || entity.f_19794_) return result;
        var dim = entity.m_9236_();
        List<QuantumProjection> list = Projections.of(dim);
        if (list.isEmpty()) return result;
        AABB box = entity.m_20191_();
        // Coarse filter: the swept box is grown by a full block before testing each projection's
        // bounds.
        AABB swept = box.m_82369_(wanted).m_82400_(1.0);
        CollisionContext ctx = CollisionContext.m_82750_(entity);
        for (QuantumProjection proj : list) {
            if (proj.m_213877_() || !proj.m_20191_().m_82381_(swept)) continue;
            var craft = proj.snapshot();
            if (craft == null) continue;
            // The result is fed through each projection in turn, so every projection limits the
            // movement already reduced by vanilla and the earlier ones; wanted only feeds the
            // broad-phase box.
            result = collide(craft, proj.pose(), box, result, entity.getStepHeight(),
                    entity.m_20096_(), ctx);
        }
        return result;
    }
}
