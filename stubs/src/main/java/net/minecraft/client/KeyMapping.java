// Stand-in for Minecraft's KeyMapping.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name;
    private boolean down;

    /**
     * Type, code and category are ignored here, unlike Minecraft.
     */
    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        this.name = name;
    }

    // isDown / setDown
    public boolean m_90857_() {
        return down;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public String name() {
        return name;
    }
}
