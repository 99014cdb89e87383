// Stand-in for Minecraft's CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    // empty
    static CollisionContext m_82749_() {
        return EntityCollisionContext.f_82868_;
    }

    // of(Entity)
    static CollisionContext m_82750_(Entity entity) {
        return new EntityCollisionContext(entity);
    }
}
