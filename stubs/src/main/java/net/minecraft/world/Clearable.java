// Stand-in for Minecraft's Clearable.
package net.minecraft.world;

import javax.annotation.Nullable;

public interface Clearable {
    void m_6211_();

    static void m_18908_(@Nullable Object object) {
        if (object instanceof Clearable clearable) clearable.m_6211_();
    }
}
