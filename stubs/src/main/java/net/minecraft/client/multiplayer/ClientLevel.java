// Stand-in for Minecraft's ClientLevel.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

// Mirrors a server level; the entities are the copies standin.ClientHost makes.
public class ClientLevel extends Level {
    private final Level server;

    public ClientLevel(Level server) {
        super(server.m_46472_(), true, server.m_141937_(), server.m_141928_(), false);
        this.server = server;
        setGameTime(server.m_46467_());
    }

    // Stand-in only: the server level this one mirrors.
    public Level server() {
        return server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return server.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return server.m_6425_(pos);
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return server.m_7702_(pos);
    }

    // Blocks change only through the server.
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return false;
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return server.m_45517_(layer, pos);
    }
}
