// Stand-in for Minecraft's CollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    // empty
    static CollisionContext m_82749_() {
        return Empty.INSTANCE;
    }

    // of(Entity): no shape here depends on the entity
    static CollisionContext m_82750_(Entity entity) {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}
