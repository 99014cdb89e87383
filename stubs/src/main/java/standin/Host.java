// Stand-in for the game as a whole: boots the mods, runs the integrated server and drives the client.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

// One JVM, dist CLIENT: the mods, an integrated server with one player, and the client mirroring him.
public final class Host {
    private MinecraftServer server;
    private ServerPlayer player;

    // loads the mods (configs under <gameDir>/config) and makes the client
    public static Host boot(Path gameDir, Class<?>... modClasses) {
        Object bootstrap = Blocks.f_50016_; // vanilla blocks before any mod block (air gets state id 0)
        Mods.load(gameDir.resolve("config"), modClasses);
        ClientHost.get();
        return new Host();
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    // the overworld plus a level per data/<ns>/dimension/<name>.json on the classpath, loaded from the folder
    public MinecraftServer startServer(Path worldDir) {
        server = new MinecraftServer(worldDir);
        server.addLevel(Level.f_46428_, -64, 384, true);
        Map<ResourceLocation, JsonObject> types = dataFiles("dimension_type");
        dataFiles("dimension").forEach((id, json) -> {
            JsonObject type = types.get(new ResourceLocation(json.get("type").getAsString()));
            server.addLevel(ResourceKey.m_135785_(Registries.f_256858_, id),
                    type == null ? -64 : type.get("min_y").getAsInt(), type == null ? 384 : type.get("height").getAsInt(), false);
        });
        Mods.loadServerConfigs(worldDir);
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        long time = read(worldDir.resolve("level.dat").toFile()).m_128454_("Time");
        Map<ServerLevel, CompoundTag> saved = new LinkedHashMap<>();
        for (ServerLevel level : server.m_129785_()) {
            level.setGameTime(time);
            saved.put(level, read(levelFile(level)));
            level.loadBlocks(saved.get(level).m_128437_("Blocks", 10));
        }
        // entities once every level has its blocks: a projection reads its craft's
        saved.forEach((level, tag) -> {
            for (Tag t : tag.m_128437_("Entities", 10)) {
                EntityType.m_20642_((CompoundTag) t, level).ifPresent(level::m_7967_);
            }
        });
        return server;
    }

    // a player at the overworld spawn; the client gets its level and local player, then PlayerLoggedInEvent
    public ServerPlayer login(String name, int permissionLevel) {
        player = new ServerPlayer(server, server.m_129783_(), name, permissionLevel);
        player.m_6034_(0.5, 64, 0.5);
        server.m_6846_().add(player);
        server.m_129783_().m_7967_(player);
        ClientHost.get().login(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    // each tick: the server tick, then the client mirrors it, ticks and draws a frame
    public void tick(int n) {
        ClientHost client = ClientHost.get();
        for (int i = 0; i < n; i++) {
            if (server != null) server.tick();
            client.sync();
            client.tick();
            client.frame(1f);
        }
    }

    // runs a command line (without its "/") as the player; feedback and errors go to messages()
    public int command(String line) {
        return server.m_129892_().perform(player.m_20203_(), line);
    }

    // everything the player was shown, in order (live list)
    public List<Component> messages() {
        return player == null ? Collections.emptyList() : player.messages;
    }

    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        ClientHost.get().logout();
        player.m_20153_();
        player.m_8127_();
        player.m_9236_().removeEntity(player);
        server.m_6846_().remove(player);
        player = null;
    }

    // saves saved data, blocks, entities and the game time, unloads the entities, then ServerStoppedEvent
    public void stopServer() {
        if (player != null) logout();
        CompoundTag levelDat = new CompoundTag();
        levelDat.m_128356_("Time", server.m_129783_().m_46467_());
        write(levelDat, server.worldDir().resolve("level.dat").toFile());
        for (ServerLevel level : server.m_129785_()) {
            level.m_8895_().m_78151_();
            ListTag list = new ListTag();
            for (Entity e : level.entities()) {
                CompoundTag tag = new CompoundTag();
                if (!(e instanceof Player) && e.m_20086_(tag)) list.add(tag);
            }
            CompoundTag root = new CompoundTag();
            root.m_128365_("Blocks", level.saveBlocks());
            root.m_128365_("Entities", list);
            write(root, levelFile(level));
        }
        for (ServerLevel level : server.m_129785_()) level.entities().forEach(level::removeEntity);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        Mods.unloadServerConfigs();
        ServerLifecycleHooks.setCurrentServer(null);
        server = null;
    }

    // <world>/levels/<ns>_<path>.dat: the level's stored blocks and its entities
    private File levelFile(ServerLevel level) {
        ResourceLocation id = level.m_46472_().m_135782_();
        return server.worldDir().resolve("levels").resolve(id.m_135827_() + "_" + id.m_135815_() + ".dat").toFile();
    }

    private static CompoundTag read(File file) {
        try {
            return file.exists() ? NbtIo.m_128937_(file) : new CompoundTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void write(CompoundTag tag, File file) {
        try {
            file.getParentFile().mkdirs();
            NbtIo.m_128944_(tag, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // every data/<ns>/<kind>/<name>.json on the classpath, by <ns>:<name>
    private static Map<ResourceLocation, JsonObject> dataFiles(String kind) {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>();
        for (Path root : Mods.resources("data")) {
            try (Stream<Path> files = Files.find(root, 3,
                    (p, a) -> p.getParent().endsWith(kind) && p.toString().endsWith(".json"))) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    String name = p.getFileName().toString();
                    try (Reader r = Files.newBufferedReader(p)) {
                        out.put(new ResourceLocation(p.getParent().getParent().getFileName().toString(),
                                name.substring(0, name.length() - 5)), JsonParser.parseReader(r).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }
}
