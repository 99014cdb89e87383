// Stand-in for Minecraft's EntityCollisionContext.
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;

public class EntityCollisionContext implements CollisionContext {
    static final CollisionContext f_82868_ = new EntityCollisionContext(null);

    @Nullable
    private final Entity entity;

    public EntityCollisionContext(@Nullable Entity entity) {
        this.entity = entity;
    }

    // getEntity
    @Nullable
    public Entity m_193113_() {
        return entity;
    }
}
