// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final Consumer<Component> output;
    private final Vec3 position;
    private final Vec2 rotation;
    private final ServerLevel level;
    private final int permission;
    private final MinecraftServer server;
    @Nullable
    private final Entity entity;

    public CommandSourceStack(Consumer<Component> output, Vec3 position, Vec2 rotation, ServerLevel level,
            int permission, MinecraftServer server, @Nullable Entity entity) {
        this.output = output;
        this.position = position;
        this.rotation = rotation;
        this.level = level;
        this.permission = permission;
        this.server = server;
        this.entity = entity;
    }

    // hasPermission
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    // getPosition
    public Vec3 m_81371_() {
        return position;
    }

    // getRotation: x pitch, y yaw
    public Vec2 m_81376_() {
        return rotation;
    }

    // getLevel
    public ServerLevel m_81372_() {
        return level;
    }

    // getServer
    public MinecraftServer m_81377_() {
        return server;
    }

    // getEntity
    @Nullable
    public Entity m_81373_() {
        return entity;
    }

    // getPlayerOrException
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    // sendSuccess
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // Ignores broadcastToAdmins and always emits; real Minecraft skips silent sources and can
        // also notify operators.
        output.accept(message.get());
    }

    // sendFailure: shown in red
    public void m_81352_(Component message) {
        output.accept(message.m_6881_().m_130940_(ChatFormatting.RED));
    }
}
