package de.peldedor.core;

import de.peldedor.core.config.ConfigOption;
import de.peldedor.core.config.PeldedorConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.fml.common.Mod;

/** A mod using the library the way mods do: declare options in its constructor, then register. */
@Mod("kobtest")
public class TestMod {
    public enum Mode { FAST, SLOW }

    public static PeldedorConfig CONFIG;
    public static ConfigOption<Boolean> SHOW;
    public static ConfigOption<Integer> DIST;
    public static ConfigOption<Mode> MODE;
    public static ConfigOption<Boolean> PVP;
    public static ConfigOption<Integer> MAX;
    public static ConfigOption<Mode> SERVER_MODE;
    public static ConfigOption<List<String>> NAMES;

    /**
     * Options must be declared before register(). ConfigFilesTest shows that a later declaration
     * throws.
     */
    public TestMod() {
        CONFIG = PeldedorConfig.create("kobtest");
        SHOW = CONFIG.clientBool("show", true, "Show the overlay", true);
        // The last argument makes the option lockable by the server, which gives show and
        // view.dist their lock rows.
        DIST = CONFIG.clientInt("view.dist", 5, 1, 10, "View distance", true);
        // mode is not lockable, so it gets no lock row.
        MODE = CONFIG.clientEnum("mode", Mode.FAST, "Client mode", false);
        PVP = CONFIG.serverBool("pvp", true, "Allow PvP");
        MAX = CONFIG.serverInt("max", 8, 1, 64, "Maximum size");
        SERVER_MODE = CONFIG.serverEnum("server_mode", Mode.FAST, "Server mode");
        NAMES = CONFIG.serverStringList("names", List.of("alpha"), "Allowed names");
        CONFIG.register();
    }

    /** A value from a TOML file on disk, read with night-config. */
    static Object read(Path file, String path) {
        // Opens the file fresh on each call, so the result is what is on disk now, not what the
        // library holds.
        try (CommentedFileConfig c = CommentedFileConfig.of(file)) {
            c.load();
            return c.get(path);
        }
    }

    /** Changes one value of a TOML file on disk. */
    static void set(Path file, String path, Object value) {
        // Writes straight to disk. The library only sees the change after Mods.reload.
        try (CommentedFileConfig c = CommentedFileConfig.of(file)) {
            c.load();
            c.set(path, value);
            c.save();
        }
    }

    /** Writes the TOML text to the file (creating folders). */
    static void write(Path file, String toml) throws Exception {
        // Creates folders such as world/serverconfig before the server has first started.
        Files.createDirectories(file.getParent());
        Files.writeString(file, toml);
    }
}
