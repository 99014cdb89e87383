/*
 * Carries a click on a projected craft block from client to server: encode writes the fields in
 * declaration order, decode must read them back in exactly that order, and handle passes the
 * message with the sending player to ProjectionInteractions.
 */
package de.peldedor.quantum.network;

import de.peldedor.quantum.server.ProjectionInteractions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.Vec3;

/**
 * Client → server: "I clicked this projected block." Position, face and hit point are given in the
 * craft's local space; the server side is handled by {@link ProjectionInteractions#handle}.
 */
public record InteractMessage(
        int entityId,
        InteractMessage.Action action,
        InteractionHand hand,
        BlockPos local,
        Direction face,
        Vec3 localHit) {

    /**
     * Enums travel as their ordinal, so reordering or inserting constants changes what an
     * already-encoded value means on the other side.
     */
    public enum Action { USE, START_BREAK, BREAK }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.m_130068_(action);
        buf.m_130068_(hand);
        buf.m_130064_(local);
        buf.m_130068_(face);
        // The local hit point goes out as three raw doubles x, y, z and is rebuilt into a new Vec3
        // in that order on decode.
        buf.writeDouble(localHit.f_82479_);
        buf.writeDouble(localHit.f_82480_);
        buf.writeDouble(localHit.f_82481_);
    }

    public static InteractMessage decode(FriendlyByteBuf buf) {
        // Arguments follow the constructor and the write order; reading one field out of order
        // shifts and corrupts every field after it.
        return new InteractMessage(
                buf.m_130242_(),
                buf.m_130066_(Action.class),
                buf.m_130066_(InteractionHand.class),
                buf.m_130135_(),
                buf.m_130066_(Direction.class),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }

    public void handle(ServerPlayer player) {
        ProjectionInteractions.handle(player, this);
    }
}
