// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    // PLAYER: made by the host, never by the type
    public static final EntityType<Player> f_20532_ = builtin("player", null, 0.6f, 1.8f);
    // ITEM
    public static final EntityType<ItemEntity> f_20461_ = builtin("item", ItemEntity::new, 0.25f, 0.25f);

    @Nullable
    private final EntityFactory<T> factory;
    final float width, height;

    private EntityType(@Nullable EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> builtin(String id, EntityFactory<T> factory, float w, float h) {
        EntityType<T> type = new EntityType<>(factory, w, h);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(id), type);
        return type;
    }

    // getKey
    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    // create
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    // create(tag, level)
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        Entity entity = type == null ? null : type.m_20615_(level);
        if (entity != null) entity.m_20258_(tag);
        return Optional.ofNullable(entity);
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        // of
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            // Minecraft's builder keeps the category; this stub drops it.
            return new Builder<>(factory);
        }

        // sized
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        // clientTrackingRange: all entities are tracked
        public Builder<T> m_20702_(int range) {
            // Minecraft stores this range for its entity tracker; this stub ignores the argument.
            return this;
        }

        // build
        public EntityType<T> m_20712_(String name) {
            // Minecraft uses the name for a data-fixer type lookup; this stub ignores it.
            return new EntityType<>(factory, width, height);
        }
    }
}
