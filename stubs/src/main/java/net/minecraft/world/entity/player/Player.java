// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    // Stand-in only: the game mode, survival when both are false.
    public boolean creative, spectator;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    // getName
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    // isSecondaryUseActive: sneaking
    public boolean m_36341_() {
        return m_6144_();
    }

    // isCreative / isSpectator
    public boolean m_7500_() {
        return creative;
    }

    public boolean m_5833_() {
        return spectator;
    }

    // mayBuild
    public boolean m_36326_() {
        return !spectator;
    }

    // Forge: reach for blocks
    public double getBlockReach() {
        return creative ? 5.0 : 4.5;
    }

    // displayClientMessage
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public float m_20192_() {
        return m_6144_() ? 1.27f : 1.62f;
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Saving and loading are empty here, so no player data is written or read, unlike Minecraft,
     * which stores inventory and abilities.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}
