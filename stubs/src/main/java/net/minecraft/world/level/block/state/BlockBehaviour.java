// Stand-in for Minecraft's BlockBehaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
    }

    // getShape: a full cube, nothing for air
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.air ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.hasCollision ? state.m_60651_(level, pos, ctx) : Shapes.m_83040_();
    }

    public RenderShape m_7514_(BlockState state) {
        return f_60439_.air ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public boolean m_6864_(BlockState state, BlockPlaceContext ctx) {
        // The placing context is ignored here, whereas Minecraft also refuses when the held item
        // is this block's own item.
        return f_60439_.replaceable;
    }

    // getDestroyProgress
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        if (hardness < 0) return 0f;
        // Uses the held item's speed, whereas Minecraft uses the player's dig speed, so
        // efficiency, haste, mining fatigue, water and being airborne have no effect here.
        return player.m_21205_().m_41691_(state) / hardness / (state.canHarvestBlock(level, pos, player) ? 30f : 100f);
    }

    public static class Properties {
        float destroyTime;
        boolean hasCollision = true;
        boolean requiresTool;
        boolean air;
        boolean canOcclude = true;
        boolean replaceable;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            // The explosion resistance is dropped here, whereas Minecraft stores it.
            this.destroyTime = destroyTime;
            return this;
        }

        public Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public Properties m_60966_() {
            return m_60978_(0f);
        }

        public Properties m_60910_() {
            hasCollision = false;
            canOcclude = false;
            return this;
        }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }

        public Properties m_60999_() {
            requiresTool = true;
            return this;
        }

        public Properties m_60996_() {
            air = true;
            return this;
        }

        // Stand-in: the block can be placed over (air, liquids)
        public Properties replaceable() {
            replaceable = true;
            return this;
        }
    }
}
