// Stand-in for Forge's mod loader and config tracker (FML).
package standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

// Loads @Mod classes as Forge does and keeps their TOML config files (server files from <world>/serverconfig).
public final class Mods {
    static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new HashMap<>();
    static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static final List<ModContainer> LOADED = new ArrayList<>();

    /**
     * Only the RegisterEvent per registry, RegisterRenderers and RegisterKeyMappingsEvent reach
     * the mods here, each mod in turn on the calling thread. Forge's loader also fires lifecycle
     * events such as FMLCommonSetupEvent and FMLClientSetupEvent, which this stub never posts, so
     * mod code that waits for them does not run.
     */
    public static void load(Path configDir, Class<?>... modClasses) {
        List<ModContainer> mods = new ArrayList<>();
        for (Class<?> type : modClasses) {
            String id = type.getAnnotation(Mod.class).value();
            ModContainer container = new ModContainer(id, displayName(id));
            ModList.get().add(container);
            mods.add(container);
            withContext(container, () -> {
                try {
                    type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Constructing " + type.getName() + " failed", e);
                }
            });
        }
        LOADED.addAll(mods);
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) fire(mods, () -> new RegisterEvent(registry));
        fire(mods, () -> new EntityRenderersEvent.RegisterRenderers(RENDERERS));
        fire(mods, () -> new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        for (ModContainer c : mods) {
            for (ModConfig config : c.getConfigs()) {
                if (config.getType() != ModConfig.Type.SERVER) open(config, configDir);
            }
        }
    }

    /**
     * Server configs are opened straight from <world>/serverconfig. When the world has no such
     * file, Forge first copies a matching one from the game's defaultconfigs folder. This stub
     * skips that step, so missing files are created empty and filled with the spec's defaults.
     */
    public static void loadServerConfigs(Path worldDir) {
        for (ModConfig config : configs(ModConfig.Type.SERVER)) open(config, worldDir.resolve("serverconfig"));
    }

    public static void unloadServerConfigs() {
        for (ModConfig config : configs(ModConfig.Type.SERVER)) {
            if (!(config.getConfigData() instanceof FileConfig file)) continue;
            file.save();
            file.close();
            config.setConfigData(null);
            post(config, new ModConfigEvent.Unloading(config));
        }
    }

    // re-reads a loaded config file from disk (as the file watcher would) and fires Reloading
    public static void reload(String fileName) {
        for (ModConfig config : configs(null)) {
            if (config.getFileName().equals(fileName) && config.getConfigData() instanceof FileConfig file) {
                file.load();
                config.setConfigData((CommentedConfig) file);
                file.save();
                post(config, new ModConfigEvent.Reloading(config));
                return;
            }
        }
        throw new IllegalArgumentException("No loaded config file " + fileName);
    }

    // the <dir> folder of every classpath root (folders and jars)
    public static List<Path> resources(String dir) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(Mods.class.getClassLoader().getResources(dir))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                out.add(Path.of(uri));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void open(ModConfig config, Path dir) {
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        CommentedFileConfig file = CommentedFileConfig.builder(dir.resolve(config.getFileName()))
                .sync().preserveInsertionOrder().autosave().onFileNotFound(FileNotFoundAction.CREATE_EMPTY).build();
        file.load();
        config.setConfigData(file); // fills in defaults for missing or invalid values
        file.save();                // written with defaults and comments
        post(config, new ModConfigEvent.Loading(config));
    }

    private static List<ModConfig> configs(ModConfig.Type type) {
        List<ModConfig> result = new ArrayList<>();
        for (ModContainer c : LOADED) {
            for (ModConfig config : c.getConfigs()) {
                if (type == null || config.getType() == type) result.add(config);
            }
        }
        return result;
    }

    private static void post(ModConfig config, Event event) {
        withContext(config.getContainer(), () -> config.getContainer().getEventBus().post(event));
    }

    private static void fire(List<ModContainer> mods, Supplier<Event> event) {
        for (ModContainer c : mods) withContext(c, () -> c.getEventBus().post(event.get()));
    }

    private static void withContext(ModContainer container, Runnable action) {
        ModLoadingContext.get().setActiveContainer(container);
        try {
            action.run();
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }

    // the displayName of the mod in a META-INF/mods.toml on the classpath (else the mod id)
    private static String displayName(String modId) {
        try {
            for (URL url : Collections.list(Mods.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    List<Config> mods = new TomlParser().parse(r).get("mods");
                    for (Config m : mods == null ? List.<Config>of() : mods) {
                        if (modId.equals(m.get("modId"))) return m.getOrElse("displayName", modId);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return modId;
    }
}
