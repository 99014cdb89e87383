// Stand-in for Minecraft's Camera.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// First-person camera at the entity's eyes.
public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float yRot;
    private float xRot;
    @Nullable private Entity entity;

    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        this.position = entity.m_20299_(partialTick);
        // Rotation is not interpolated by partialTick here, unlike Minecraft's Camera.
        this.yRot = entity.m_146908_();
        this.xRot = entity.m_146909_();
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }

    @Nullable
    public Entity entity() {
        return entity;
    }
}
