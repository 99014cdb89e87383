/*
 * Sends the pilot's up/down key state to the server as a single byte, which handle passes to
 * PilotInputs for the sending player.
 */
package de.peldedor.quantum.network;

import de.peldedor.quantum.server.PilotInputs;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client → server: whether the pilot is currently holding "up"/"down", packed as bit flags.
 */
public record PilotInputMessage(boolean up, boolean down) {

    public void encode(FriendlyByteBuf buf) {
        // Bit 0 is up, bit 1 is down; holding both gives 1 | 2 = 3.
        buf.writeByte((up ? 1 : 0) | (down ? 2 : 0));
    }

    public static PilotInputMessage decode(FriendlyByteBuf buf) {
        // readByte is signed, but only the low two bits are tested, so sign extension has no
        // effect.
        int flags = buf.readByte();
        return new PilotInputMessage((flags & 1) != 0, (flags & 2) != 0);
    }

    public void handle(ServerPlayer player) {
        PilotInputs.set(player, up, down);
    }
}
