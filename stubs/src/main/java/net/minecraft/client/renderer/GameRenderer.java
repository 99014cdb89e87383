// Stand-in for Minecraft's GameRenderer.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final LightTexture lightTexture = new LightTexture();
    private final Camera camera = new Camera();

    public LightTexture m_109154_() {
        return lightTexture;
    }

    public Camera m_109153_() {
        return camera;
    }
}
