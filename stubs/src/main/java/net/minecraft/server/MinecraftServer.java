// Stand-in for Minecraft's MinecraftServer.
package net.minecraft.server;

import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

// The integrated server, on the thread that made it.
public class MinecraftServer implements Executor {
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path worldDir() {
        return worldDir;
    }

    // Host only: the overworld's saved data lives in <world>/data
    public ServerLevel addLevel(ResourceKey<Level> key, int minY, int height, boolean flat) {
        File data = (key == Level.f_46428_ ? worldDir : worldDir.resolve("dimensions")
                .resolve(key.m_135782_().m_135827_()).resolve(key.m_135782_().m_135815_())).resolve("data").toFile();
        ServerLevel level = new ServerLevel(this, key, minY, height, flat, data);
        levels.put(key, level);
        return level;
    }

    // overworld
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    // getLevel
    @Nullable
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return levels.get(key);
    }

    // getAllLevels
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    // getPlayerList
    public PlayerList m_6846_() {
        return playerList;
    }

    // getCommands
    public Commands m_129892_() {
        return commands;
    }

    // on the server thread at once, from any other thread at the next tick
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == thread) task.run();
        else tasks.add(task);
    }

    // Host only
    public void tick() {
        // Nothing ticks on its own: the host must call this, whereas Minecraft's server drives
        // ticks from its own loop about twenty times a second.
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.setGameTime(level.m_46467_() + 1);
            level.tick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
