/*
 * Sends a projection's entity id and six-value pose from server to client. encode and decode must
 * keep the same field order: the id, then x, y, z as doubles, then yaw, pitch, roll as floats. On
 * the client, the pose is applied on the game thread to the matching QuantumProjection.
 */
package de.peldedor.quantum.network;

import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: where a projection stands now, with its attitude. */
public record ProjectionPoseMessage(int entityId, ProjectionPose pose) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
        buf.writeDouble(pose.x());
        buf.writeDouble(pose.y());
        buf.writeDouble(pose.z());
        buf.writeFloat(pose.yaw());
        buf.writeFloat(pose.pitch());
        buf.writeFloat(pose.roll());
    }

    public static ProjectionPoseMessage decode(FriendlyByteBuf buf) {
        return new ProjectionPoseMessage(buf.m_130242_(), new ProjectionPose(buf.readDouble(), buf.readDouble(),
                buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat()));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // apply touches the client-only Minecraft class, so it runs behind DistExecutor and only
        // on the client.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> this::apply));
        ctx.get().setPacketHandled(true);
    }

    private void apply() {
        var level = Minecraft.m_91087_().f_91073_;
        // A pose for an entity this client does not have, or one that is not a projection, is
        // dropped.
        if (level != null && level.m_6815_(entityId) instanceof QuantumProjection p) {
            p.setPose(pose);
        }
    }
}
