package de.peldedor.core.config;

import de.peldedor.core.PeldedorCore;
import de.peldedor.core.client.ConfigScreens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Declarative Forge config. A mod builds one instance, adds its options and
 * calls {@link #register()} — everything else (config screen, lock storage, lock sync) is driven
 * from here.
 *
 * <pre>{@code
 * PeldedorConfig cfg = PeldedorConfig.create("venuscures");
 * ConfigOption<Boolean> scroll   = cfg.clientBool("color_max_scroll", true, "...", true);
 * ConfigOption<Integer> maxMutations = cfg.serverInt("max_mutations", 3, 1, 10, "...");
 * cfg.register();
 * // later, in gameplay:
 * if (scroll.get()) { ... }
 * }</pre>
 *
 * <p>Options must be added before {@link #register()} — the specs are frozen afterwards.
 */
public final class PeldedorConfig {

    /** Every registered instance. */
    private static final List<PeldedorConfig> ALL = new CopyOnWriteArrayList<>();

    //language=RegExp
    private static final String LIST_SEPARATOR = "\u0001";

    private final String modId;
    private final List<ConfigOption<?>> options = new ArrayList<>();

    private ForgeConfigSpec clientSpec;
    private ForgeConfigSpec serverSpec;

    private PeldedorConfig(String modId) {
        this.modId = modId;
    }

    public static PeldedorConfig create(String modId) {
        return new PeldedorConfig(modId);
    }

    public static List<PeldedorConfig> all() {
        return Collections.unmodifiableList(ALL);
    }

    public String modId() {
        return modId;
    }

    public List<ConfigOption<?>> options() {
        return Collections.unmodifiableList(options);
    }

    // --- client options -----------------------------------------------------------------------

    /**
     * @param lockable mark the option to support server-side overriding
     */
    public ConfigOption<Boolean> clientBool(String key, boolean def, String comment, boolean lockable) {
        return add(key, ConfigOption.Side.CLIENT, ConfigOption.Kind.BOOLEAN, def, comment, lockable, 0, 0, null,
                Boolean::parseBoolean, String::valueOf);
    }

    public ConfigOption<Integer> clientInt(String key, int def, int min, int max, String comment, boolean lockable) {
        return add(key, ConfigOption.Side.CLIENT, ConfigOption.Kind.INTEGER, def, comment, lockable, min, max, null,
                Integer::parseInt, String::valueOf);
    }

    public <E extends Enum<E>> ConfigOption<E> clientEnum(String key, E def, String comment, boolean lockable) {
        return addEnum(key, ConfigOption.Side.CLIENT, def, comment, lockable);
    }

    // --- server options -----------------------------------------------------------------------

    public ConfigOption<Boolean> serverBool(String key, boolean def, String comment) {
        return add(key, ConfigOption.Side.SERVER, ConfigOption.Kind.BOOLEAN, def, comment, false, 0, 0, null,
                Boolean::parseBoolean, String::valueOf);
    }

    public ConfigOption<Integer> serverInt(String key, int def, int min, int max, String comment) {
        return add(key, ConfigOption.Side.SERVER, ConfigOption.Kind.INTEGER, def, comment, false, min, max, null,
                Integer::parseInt, String::valueOf);
    }

    public <E extends Enum<E>> ConfigOption<E> serverEnum(String key, E def, String comment) {
        return addEnum(key, ConfigOption.Side.SERVER, def, comment, false);
    }

    public ConfigOption<List<String>> serverStringList(String key, List<String> def, String comment) {
        return add(key, ConfigOption.Side.SERVER, ConfigOption.Kind.STRING_LIST, def, comment, false, 0, 0, null,
                s -> s.isEmpty() ? List.of() : Arrays.asList(s.split(LIST_SEPARATOR)),
                l -> String.join(LIST_SEPARATOR, l));
    }

    // --- plumbing -----------------------------------------------------------------------------

    private <E extends Enum<E>> ConfigOption<E> addEnum(String key, ConfigOption.Side side, E def, String comment, boolean lockable) {
        Class<E> type = def.getDeclaringClass();
        return add(key, side, ConfigOption.Kind.ENUM, def, comment, lockable, 0, 0, type,
                s -> Enum.valueOf(type, s), Enum::name);
    }

    private <T> ConfigOption<T> add(
            String key,
            ConfigOption.Side side,
            ConfigOption.Kind kind,
            T def,
            String comment,
            boolean lockable,
            int min,
            int max,
            Class<? extends Enum<?>> enumType,
            Function<String, T> parser,
            Function<T, String> writer) {
        if (clientSpec != null) {
            throw new IllegalStateException("Options must be added before register()");
        }
        ConfigOption<T> option = new ConfigOption<>(
                this, key, side, kind, def, comment, lockable, min, max, enumType, parser, writer);
        options.add(option);
        return option;
    }

    /**
     * Builds the client and server specs, registers both config files and hooks up the config
     * screen and the lock broadcast.
     */
    public void register() {
        ForgeConfigSpec.Builder client = new ForgeConfigSpec.Builder();
        ForgeConfigSpec.Builder server = new ForgeConfigSpec.Builder();

        for (ConfigOption<?> option : options) {
            ForgeConfigSpec.Builder target = option.side == ConfigOption.Side.CLIENT ? client : server;
            define(target, option, path(option.key), option.comment);
            if (option.lockable) {
                List<String> lockPath = path("locks." + option.key);
                option.lockEnabled = server
                        .comment("Lock the client option '" + option.key + "' for all players to the value below.")
                        .define(append(lockPath, "locked"), false);
                defineLockValue(server, option, append(lockPath, "value"));
            }
        }

        clientSpec = client.build();
        serverSpec = server.build();

        var context = ModLoadingContext.get();
        context.registerConfig(ModConfig.Type.CLIENT, clientSpec, modId + "-client.toml");
        context.registerConfig(ModConfig.Type.SERVER, serverSpec, modId + "-server.toml");

        // Client-only screen registration stays behind DistExecutor.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ConfigScreens.register(context, this));

        // Rebroadcast the locks on every config event that concerns this mod's server config.
        FMLJavaModLoadingContext.get().getModEventBus().addListener(
                (ModConfigEvent e) -> {
                    if (ownsServerConfig(e.getConfig())) {
                        PeldedorCore.broadcastLocks(this);
                    }
                });

        ALL.add(this);
    }

    @SuppressWarnings("unchecked")
    private static <T> void define(ForgeConfigSpec.Builder builder, ConfigOption<T> option, List<String> path, String comment) {
        builder.comment(comment);
        option.value = (ForgeConfigSpec.ConfigValue<T>) defineValue(builder, option, path, option.defaultValue);
    }

    @SuppressWarnings("unchecked")
    private static <T> void defineLockValue(ForgeConfigSpec.Builder builder, ConfigOption<T> option, List<String> path) {
        option.lockValue = (ForgeConfigSpec.ConfigValue<T>) defineValue(builder, option, path, option.defaultValue);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static ForgeConfigSpec.ConfigValue<?> defineValue(ForgeConfigSpec.Builder builder, ConfigOption<?> option, List<String> path, Object def) {
        return switch (option.kind) {
            case BOOLEAN -> builder.define(path, (Boolean) def);
            case INTEGER -> builder.defineInRange(path, (Integer) def, option.min, option.max);
            case ENUM -> builder.defineEnum(path, (Enum) def);
            case STRING_LIST -> builder.defineListAllowEmpty(path,
                    () -> (List<String>) def, elem -> elem instanceof String);
        };
    }

    // --- spec access used by other core parts -------------------------------------------------

    public boolean isServerLoaded() {
        return serverSpec != null && serverSpec.isLoaded();
    }

    public boolean isClientLoaded() {
        return clientSpec != null && clientSpec.isLoaded();
    }

    /** Saves the client file once it is loaded. */
    public void saveClient() {
        if (isClientLoaded()) clientSpec.save();
    }

    /** Saves the server file **only** once it is actually loaded. */
    public void saveServer() {
        if (isServerLoaded()) serverSpec.save();
    }

    public boolean ownsServerConfig(ModConfig config) {
        return config.getSpec() == serverSpec;
    }

    /**
     * Snapshot for the network layer: every enabled lock of this mod, value serialized. Empty while
     * the server config is still unloaded.
     */
    public Map<String, String> currentLocks() {
        Map<String, String> locks = new LinkedHashMap<>();
        if (!isServerLoaded()) return locks;
        for (ConfigOption<?> option : options) {
            if (option.lockable && option.isLockEnabled()) {
                locks.put(option.key, writeLock(option));
            }
        }
        return locks;
    }

    private static <T> String writeLock(ConfigOption<T> option) {
        return option.write(option.getLockValue());
    }

    private static List<String> path(String dotted) {
        return Arrays.asList(dotted.split("\\."));
    }

    private static List<String> append(List<String> path, String last) {
        List<String> result = new ArrayList<>(path);
        result.add(last);
        return result;
    }
}
