// Stand-in for Minecraft's Container.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int m_6643_();

    ItemStack m_8020_(int slot);

    // stillValid
    boolean m_6542_(Player player);

    // startOpen
    default void m_5856_(Player player) {
    }
}
