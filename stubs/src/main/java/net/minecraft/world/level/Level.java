// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

// Blocks over a flat (grass at y 63) or void generator; entities; game time.
public abstract class Level implements BlockAndTintGetter {
    // OVERWORLD
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    private static final Holder<Biome> BIOME = new Holder.Direct<>(new Biome());

    // isClientSide
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private final boolean flat;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final LevelLightEngine light = new LevelLightEngine();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int height, boolean flat) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
        this.flat = flat;
    }

    // dimension
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // getServer: null on the client
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    // getGameTime
    public long m_46467_() {
        return gameTime;
    }

    // Host only
    public void setGameTime(long time) {
        gameTime = time;
    }

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_141928_() {
        return height;
    }

    // isOutsideBuildHeight
    public boolean m_151570_(BlockPos pos) {
        return pos.m_123342_() < minY || pos.m_123342_() >= m_151558_();
    }

    // isLoaded: all inside the world border
    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos) && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        int y = pos.m_123342_();
        // Outside the build height this gives plain air, where Minecraft gives void air.
        if (!flat || m_151570_(pos) || y > 63) return Blocks.f_50016_.m_49966_();
        return (y == 63 ? Blocks.f_50440_ : Blocks.f_50069_).m_49966_();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // setBlock
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        pos = pos.m_7949_();
        blocks.put(pos, state);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (old.m_60734_() != state.m_60734_() || !state.m_155947_())) {
            blockEntities.remove(pos);
            be = null;
        }
        if (be == null && state.m_60734_() instanceof EntityBlock block) {
            be = block.m_142194_(pos, state);
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
        // The flags reach only sendBlockUpdated; no neighbour or shape updates, onPlace or
        // onRemove calls or light changes follow, unlike Minecraft, where flag bit 1 notifies
        // neighbours.
        m_7260_(pos, old, state, flags);
        return true;
    }

    // Host only: for the save file
    public ListTag saveBlocks() {
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag t = NbtUtils.m_129224_(pos);
            t.m_128359_("Name", ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString());
            t.m_128405_("State", state.m_60734_().m_49965_().m_61056_().indexOf(state));
            BlockEntity be = blockEntities.get(pos);
            if (be != null) t.m_128365_("BlockEntity", be.m_187482_());
            list.add(t);
        });
        return list;
    }

    public void loadBlocks(ListTag list) {
        for (Tag tag : list) {
            CompoundTag t = (CompoundTag) tag;
            BlockPos pos = NbtUtils.m_129239_(t);
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(t.m_128461_("Name")));
            BlockState state = block.m_49965_().m_61056_().get(t.m_128451_("State"));
            blocks.put(pos, state);
            BlockEntity be = t.m_128441_("BlockEntity") ? BlockEntity.m_155241_(pos, state, t.m_128469_("BlockEntity")) : null;
            if (be != null) {
                be.m_142339_(this);
                blockEntities.put(pos, be);
            }
        }
    }

    // sendBlockUpdated
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // levelEvent(player, type, pos, data)
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
    }

    // levelEvent(type, pos, data)
    public void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    // getBrightness: sky 15 under open sky, else 0; block light 0
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.BLOCK) return 0;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (m_8055_(p.m_122178_(pos.m_123341_(), y, pos.m_123343_())).m_60815_()) return 0;
        }
        return 15;
    }

    // getLightEngine
    @Override
    public LevelLightEngine m_5518_() {
        return light;
    }

    // getBiome: one plain biome everywhere
    public Holder<Biome> m_204166_(BlockPos pos) {
        return BIOME;
    }

    @Override
    public int m_6171_(BlockPos pos, ColorResolver resolver) {
        return resolver.m_130045_(BIOME.m_203334_(), pos.m_123341_(), pos.m_123343_());
    }

    @Override
    public float m_7717_(Direction dir, boolean shaded) {
        if (!shaded) return 1f;
        return switch (dir) {
            case DOWN -> 0.5f;
            case UP -> 1f;
            case NORTH, SOUTH -> 0.8f;
            case WEST, EAST -> 0.6f;
        };
    }

    // addFreshEntity
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        entity.onAddedToWorld();
        return true;
    }

    // Host only
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_(), entity)) entity.onRemovedFromWorld();
    }

    // getEntity(id)
    @Nullable
    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    // Stand-in only: in the order they were added
    public Collection<Entity> entities() {
        return List.copyOf(entities.values());
    }

    // getEntities(except, box, filter)
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        }
        return out;
    }
}
