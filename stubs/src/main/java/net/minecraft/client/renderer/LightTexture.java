// Stand-in for Minecraft's LightTexture.
package net.minecraft.client.renderer;

public class LightTexture {
    private boolean on;

    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }

    public void m_109896_() {
        on = true;
    }

    public void m_109891_() {
        on = false;
    }

    public boolean isOn() {
        return on;
    }
}
