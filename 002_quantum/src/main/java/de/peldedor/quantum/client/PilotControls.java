package de.peldedor.quantum.client;

import com.mojang.blaze3d.platform.InputConstants;

import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.network.PilotInputMessage;
import de.peldedor.quantum.projection.QuantumProjection;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

/**
 * Samples the jump and descend keys and streams them to the server while
 * this client is riding a craft projection.
 */
final class PilotControls {

    /** Descend; bound to Z (key code 90) by default. */
    static final KeyMapping DESCEND = new KeyMapping("key.rkdquantum.descend",
        InputConstants.Type.KEYSYM, 90, "key.categories.rkdquantum");

    private PilotControls() {}

    static void tick() {
        var mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20202_() instanceof QuantumProjection) {
            ModNetwork.sendToServer(new PilotInputMessage(
                mc.f_91066_.f_92089_.m_90857_(), DESCEND.m_90857_()));
        }
    }
}
