// Stand-in for Minecraft's Fluid.
package net.minecraft.world.level.material;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

// A fluid with one (source) state.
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
