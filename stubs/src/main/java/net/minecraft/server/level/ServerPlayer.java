// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;

// The player on the server; what he is shown and sent is kept for the host and the tests.
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    // server
    public final MinecraftServer f_8924_;
    private final int permissionLevel;
    // Stand-in only: everything shown to the player, in order
    public final List<Component> messages = new ArrayList<>();
    // Stand-in only: the vanilla packets sent to him
    public final List<Packet<?>> packets = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.f_8924_ = server;
        this.permissionLevel = permissionLevel;
    }

    // serverLevel
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    // hasPermissions
    public boolean m_20310_(int level) {
        return permissionLevel >= level;
    }

    // teleportTo(level, x, y, z, yaw, pitch)
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        m_8127_();
        Level from = m_9236_();
        if (from != level) {
            from.removeEntity(this);
            level.m_7967_(this);
        }
        m_146922_(yaw);
        m_146926_(pitch);
        m_6034_(x, y, z);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
    }

    // sendSystemMessage
    public void m_213846_(Component message) {
        messages.add(message);
    }

    // createCommandSourceStack
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this::m_213846_, m_20182_(), new Vec2(m_146909_(), m_146908_()), m_284548_(),
                permissionLevel, f_8924_, this);
    }
}
