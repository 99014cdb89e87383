// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.phys.Vec3;

// A level of the server: saved data, entity ticks, and what its players are sent.
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height, boolean flat, File dataDir) {
        super(dimension, false, minY, height, flat);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    // getDataStorage
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    // getChunkSource
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    // players
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    // getSharedSpawnPos
    public BlockPos m_220360_() {
        // Minecraft reads the spawn position from the level's saved data; this stub always gives
        // 0, 64, 0.
        return new BlockPos(0, 64, 0);
    }

    // Host only: riders tick after their vehicle
    public void tick() {
        for (Entity e : entities()) {
            if (!e.m_213877_() && !e.m_20159_()) tick(e);
        }
    }

    private void tick(Entity e) {
        e.f_19797_++;
        // Minecraft saves the old position and both old rotations before each tick; this stub
        // saves only the old yaw.
        e.f_19859_ = e.m_146908_();
        e.m_8119_();
        for (Entity passenger : e.m_20197_()) {
            if (passenger.m_213877_() || passenger.m_20202_() != e) continue;
            tick(passenger);
            e.m_7332_(passenger);
        }
    }

    // sendBlockUpdated: clients read the server level
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    // levelEvent
    @Override
    public void m_5898_(@Nullable Player player, int type, BlockPos pos, int data) {
        server.m_6846_().m_11241_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 64,
                m_46472_(), new ClientboundLevelEventPacket(type, pos.m_7949_(), data, false));
    }

    // playSeededSound(player, x, y, z, sound, source, volume, pitch, seed)
    public void m_262808_(@Nullable Player player, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed) {
        server.m_6846_().m_11241_(player, x, y, z, sound.m_203334_().m_215668_(volume), m_46472_(),
                new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch, seed));
    }

    // sendParticles: to players within 32 blocks
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(type, false, x, y, z,
                (float) dx, (float) dy, (float) dz, (float) speed, count);
        int sent = 0;
        for (ServerPlayer p : m_6907_()) {
            if (p.m_20238_(new Vec3(x, y, z)) < 32 * 32) {
                p.packets.add(packet);
                sent++;
            }
        }
        return sent;
    }
}
