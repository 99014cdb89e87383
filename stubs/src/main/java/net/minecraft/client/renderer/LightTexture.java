// Stand-in for Minecraft's LightTexture.
package net.minecraft.client.renderer;

public class LightTexture {
    // pack
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }

    // turnOnLightLayer / turnOffLightLayer: no light map here
    public void m_109896_() {
    }

    public void m_109891_() {
    }
}
