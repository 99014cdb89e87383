// Stand-in for Minecraft's Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface Container extends Clearable {
    int m_6643_();

    boolean m_7983_();

    ItemStack m_8020_(int slot);

    ItemStack m_7407_(int slot, int count);

    ItemStack m_8016_(int slot);

    void m_6836_(int slot, ItemStack stack);

    void m_6596_();

    boolean m_6542_(Player player);

    default void m_5856_(Player player) {
    }

    default void m_5785_(Player player) {
    }

    /** In reach: the block entity is still in its level and the player within 8 blocks of it. */
    static boolean m_272074_(BlockEntity be, Player player) {
        return be.m_58904_() != null && be.m_58904_().m_7702_(be.m_58899_()) == be
                && player.m_20238_(Vec3.m_82512_(be.m_58899_())) <= 64.0;
    }
}
