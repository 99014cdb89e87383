// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** A fluid with one (source) state and the block that stands for it in the world. */
public class Fluid {
    private final Supplier<Block> legacyBlock;
    private final FluidState defaultState;

    public Fluid(Supplier<Block> legacyBlock) {
        this.legacyBlock = legacyBlock;
        this.defaultState = new FluidState(this);
    }

    public final FluidState m_76145_() {
        return defaultState;
    }

    Block legacyBlock() {
        return legacyBlock.get();
    }
}
