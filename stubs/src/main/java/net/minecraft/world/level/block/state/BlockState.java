// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

// Interned: states compare with ==.
public class BlockState {
    private final Block block;
    private final StateDefinition<Block, BlockState> definition;
    private final int index;

    public BlockState(Block block, StateDefinition<Block, BlockState> definition, int index) {
        this.block = block;
        this.definition = definition;
        this.index = index;
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block.f_60439_.air;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        return (T) definition.value(index, property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        return definition.with(index, property, value);
    }

    public boolean m_61138_(Property<?> property) {
        return definition.m_61092_().contains(property);
    }

    public FluidState m_60819_() {
        return block.m_5888_(this);
    }

    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return block.m_5940_(this, level, pos, ctx);
    }

    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return block.m_5939_(this, level, pos, ctx);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return m_60742_(level, pos, CollisionContext.m_82749_());
    }

    public RenderShape m_60799_() {
        return block.m_7514_(this);
    }

    public boolean m_60815_() {
        return block.f_60439_.canOcclude;
    }

    // getSeed
    public long m_60726_(BlockPos pos) {
        // This hash differs from Minecraft's getSeed, so per-position random choices such as model
        // variants will not match the game.
        long h = (pos.m_123341_() * 73856093L) ^ (pos.m_123342_() * 19349663L) ^ (pos.m_123343_() * 83492791L);
        h *= 0x9E3779B97F4A7C15L;
        return h ^ (h >>> 29);
    }

    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    // isRedstoneConductor: solid full cubes
    public boolean m_60804_(BlockGetter level, BlockPos pos) {
        // Minecraft lets each block override this test; here no override exists, and a full cube
        // built from several boxes does not count, since only a single covering box is accepted.
        if (m_60795_()) return false;
        List<AABB> boxes = m_60812_(level, pos).m_83299_();
        if (boxes.size() != 1) return false;
        AABB b = boxes.get(0);
        return b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1;
    }

    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return block.f_60439_.destroyTime;
    }

    public float m_60625_(Player player, BlockGetter level, BlockPos pos) {
        return block.m_5880_(this, player, level, pos);
    }

    // Forge
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        return !block.f_60439_.requiresTool || player.m_21205_().m_41735_(this);
    }

    public boolean m_60629_(BlockPlaceContext ctx) {
        return block.m_6864_(this, ctx);
    }
}
