package de.peldedor.quantum.projection;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Position, yaw and pitch/roll attitude of a projection.
 *
 * <ul>
 *   <li>{@link #rotate}: <b>roll first (around Z), pitch second (around X), yaw last
 *       (around Y)</b>.</li>
 *   <li>{@link #toWorld} maps a craft-local position: translate the pivot to the
 *       origin, rotate, then place at the pose position.</li>
 * </ul>
 */
public record ProjectionPose(double x, double y, double z, float yaw, float pitch, float roll) {

	/**
	 * Level pose: pitch and roll are 0.
	 */
	public ProjectionPose(double x, double y, double z, float yaw) {
		this(x, y, z, yaw, 0f, 0f);
	}

	public double yawRad() {
		return Math.toRadians(this.yaw);
	}

	public Vec3 position() {
		return new Vec3(this.x, this.y, this.z);
	}

	public boolean isLevel() {
		// Exact float comparison. CraftMotion.ease snaps to exactly 0, which makes this reachable.
		return this.pitch == 0f && this.roll == 0f;
	}

	public ProjectionPose withPosition(double nx, double ny, double nz) {
		return new ProjectionPose(nx, ny, nz, this.yaw, this.pitch, this.roll);
	}

	// --- Rotation (local space, no translation) ---

	/** Local space -> world: roll, then pitch, then yaw. */
	public Vec3 rotate(Vec3 v) {
		double vx = v.f_82479_;
		double vy = v.f_82480_;
		double vz = v.f_82481_;
		if (this.roll != 0f) { // around Z
			double c = Math.cos(Math.toRadians(this.roll));
			double s = Math.sin(Math.toRadians(this.roll));
			double nx = vx * c - vy * s;
			vy = vx * s + vy * c;
			vx = nx;
		}
		if (this.pitch != 0f) { // around X
			double c = Math.cos(Math.toRadians(this.pitch));
			double s = Math.sin(Math.toRadians(this.pitch));
			double ny = vy * c - vz * s;
			vz = vy * s + vz * c;
			vy = ny;
		}
		// Yaw around Y: +90 degrees maps +Z to (-1, 0, 0).
		double c = Math.cos(this.yawRad());
		double s = Math.sin(this.yawRad());
		// Positive yaw turns +X toward +Z: yaw 90 maps (1, 0, 0) to (0, 0, 1).
		return new Vec3(vx * c - vz * s, vy, vx * s + vz * c);
	}

	/** World space -> local space: the exact inverse of {@link #rotate} (yaw, pitch, roll). */
	public Vec3 unrotate(Vec3 v) {
		// Inverse yaw.
		double c = Math.cos(this.yawRad());
		double s = Math.sin(this.yawRad());
		// Undo steps run in reverse order (yaw, pitch, roll), each with the sign of sin flipped.
		double vx = v.f_82479_ * c + v.f_82481_ * s;
		double vy = v.f_82480_;
		double vz = -v.f_82479_ * s + v.f_82481_ * c;
		// Inverse pitch (around X).
		if (this.pitch != 0f) {
			double pc = Math.cos(Math.toRadians(this.pitch));
			double ps = Math.sin(Math.toRadians(this.pitch));
			double ny = vy * pc + vz * ps;
			vz = -vy * ps + vz * pc;
			vy = ny;
		}
		// Inverse roll (around Z).
		if (this.roll != 0f) {
			double rc = Math.cos(Math.toRadians(this.roll));
			double rs = Math.sin(Math.toRadians(this.roll));
			double nx = vx * rc + vy * rs;
			vy = -vx * rs + vy * rc;
			vx = nx;
		}
		return new Vec3(vx, vy, vz);
	}

	// --- Mapping around a pivot ---

	/** Craft-local position -> world, rotating around {@code pivot}. */
	public Vec3 toWorld(Vec3 local, Vec3 pivot) {
		// The pivot is removed before rotating, so the pivot itself always lands exactly at (x, y,
		// z).
		return this.rotate(local.m_82546_(pivot)).m_82520_(this.x, this.y, this.z);
	}

	/** World position -> craft-local (inverse of {@link #toWorld}). */
	public Vec3 toLocal(Vec3 world, Vec3 pivot) {
		// Steps of toWorld are reversed: subtract position, unrotate, add pivot.
		return this.unrotate(world.m_82492_(this.x, this.y, this.z)).m_82549_(pivot);
	}

	/** World AABB enclosing the 8 corners of a craft-local AABB mapped through the pose. */
	public AABB toWorld(AABB local, Vec3 pivot) {
		double minX = Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double minZ = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		double maxZ = -Double.MAX_VALUE;
		for (int i = 0; i < 8; i++) {
			// Bits 0, 2 and 1 choose X, Y and Z, covering all 8 corners. A rotated box yields a
			// larger, enclosing box.
			Vec3 c = this.toWorld(new Vec3(
					(i & 1) == 0 ? local.f_82288_ : local.f_82291_,
					(i & 4) == 0 ? local.f_82289_ : local.f_82292_,
					(i & 2) == 0 ? local.f_82290_ : local.f_82293_), pivot);
			minX = Math.min(minX, c.f_82479_);
			maxX = Math.max(maxX, c.f_82479_);
			minY = Math.min(minY, c.f_82480_);
			maxY = Math.max(maxY, c.f_82480_);
			minZ = Math.min(minZ, c.f_82481_);
			maxZ = Math.max(maxZ, c.f_82481_);
		}
		return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
	}

	// --- Carrying / interpolation ---

	/**
	 * Move a world point from this pose to {@code next}, keeping its position relative to
	 * the craft.
	 */
	public Vec3 carry(ProjectionPose next, Vec3 world, Vec3 pivot) {
		return next.toWorld(this.toLocal(world, pivot), pivot);
	}

	/** Linear blend between two poses; angles take the shortest arc. */
	public ProjectionPose lerp(ProjectionPose to, float t) {
		return new ProjectionPose(
				Mth.m_14139_(t, this.x, to.x),
				Mth.m_14139_(t, this.y, to.y),
				Mth.m_14139_(t, this.z, to.z),
				Mth.m_14189_(t, this.yaw, to.yaw),
				Mth.m_14189_(t, this.pitch, to.pitch),
				Mth.m_14189_(t, this.roll, to.roll));
	}

	/**
	 * Linear extrapolation by {@code t} ticks past {@code this} using the delta from
	 * {@code prev}.
	 */
	public ProjectionPose extrapolate(ProjectionPose prev, float t) {
		// Wrapping the angle deltas keeps a crossing of ±180 short: 179 to -179 extrapolates by +2
		// per tick, not -358. Results are not wrapped.
		return new ProjectionPose(
				this.x + (this.x - prev.x) * t,
				this.y + (this.y - prev.y) * t,
				this.z + (this.z - prev.z) * t,
				this.yaw + Mth.m_14177_(this.yaw - prev.yaw) * t,
				this.pitch + Mth.m_14177_(this.pitch - prev.pitch) * t,
				this.roll + Mth.m_14177_(this.roll - prev.roll) * t);
	}

	/** Render rotation matching {@link #rotate}: roll applied first, then pitch, then yaw. */
	public Quaternionf rotation() {
		// rotateY takes -yaw to match rotate(), where +90 sends +Z to -X. Applied to a vector, the
		// chain acts Z first, then X, then Y.
		return new Quaternionf()
				.rotateY((float) -this.yawRad())
				.rotateX((float) Math.toRadians(this.pitch))
				.rotateZ((float) Math.toRadians(this.roll));
	}

	/** Full transform matching {@link #toWorld}, relative to {@code origin}. */
	public Matrix4f localToWorld(Vec3 pivot, Vec3 origin) {
		// Translations act right to left: subtract the pivot, rotate, then offset by the pose
		// relative to origin. This keeps float values small near origin.
		return new Matrix4f()
				.translate((float) (this.x - origin.f_82479_), (float) (this.y - origin.f_82480_), (float) (this.z - origin.f_82481_))
				.rotate(this.rotation())
				.translate((float) -pivot.f_82479_, (float) -pivot.f_82480_, (float) -pivot.f_82481_);
	}
}
