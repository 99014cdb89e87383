// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos f_58858_;
    @Nullable
    protected Level f_58857_;

    /**
     * Type and state are dropped; the real class keeps them.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.f_58858_ = pos.m_7949_();
    }

    @Nullable
    public Level m_58904_() {
        return f_58857_;
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    // getUpdateTag
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    // setChanged: no dirty flags here
    public void m_6596_() {
    }

    // loadStatic
    @Nullable
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        // Chosen by the state's block, unlike the real method, which uses the tag's id.
        if (!(state.m_60734_() instanceof EntityBlock block)) return null;
        BlockEntity be = block.m_142194_(pos, state);
        if (be != null) be.m_142466_(tag);
        return be;
    }
}
