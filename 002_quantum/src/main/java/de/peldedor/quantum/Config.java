/*
 * Declares the mod's server and client options as static fields, all built from one PeldedorConfig
 * keyed by the mod id. Each option carries its key, default, allowed range where numeric, and help
 * text. The mod constructor calls register() once, after the options already exist.
 */
package de.peldedor.quantum;

import de.peldedor.core.config.ConfigOption;
import de.peldedor.core.config.PeldedorConfig;

/** The mod's options, through kobasecore. */
public final class Config {

    /** Who may do something: everyone, operators, or players in creative mode (and operators). */
    public enum Permission { ALL, OPS, CREATIVE }

    /**
     * Every option below is built from this instance. Static fields initialise in text order, so
     * it must stay declared above them.
     */
    private static final PeldedorConfig CONFIG = PeldedorConfig.create(RkdQuantum.MOD_ID);

    // --- server ---

    public static final ConfigOption<Permission> CREATE_PERMISSION = CONFIG.serverEnum("create_permission",
            Permission.ALL, "Who may capture crafts with the Shipyard: ALL, OPS or CREATIVE");
    /**
     * Defaults to CREATIVE, stricter than CREATE_PERMISSION's ALL.
     */
    public static final ConfigOption<Permission> COPY_PERMISSION = CONFIG.serverEnum("copy_permission",
            Permission.CREATIVE, "Who may capture in COPY mode, which keeps the source blocks: ALL, OPS or CREATIVE");
    /**
     * The range is 1 to 256 per axis, with a default of 64. The block ceiling of MAX_BLOCKS below,
     * 262144, is 64^3: one full cube at the default size.
     */
    public static final ConfigOption<Integer> MAX_SIZE = CONFIG.serverInt("max_size",
            64, 1, 256, "Largest capture along each axis, in blocks");
    public static final ConfigOption<Integer> MAX_BLOCKS = CONFIG.serverInt("max_blocks",
            8192, 1, 262144, "Most blocks one capture may hold");
    public static final ConfigOption<Boolean> ALLOW_BREAKING = CONFIG.serverBool("allow_breaking",
            true, "Whether players may break blocks on a projection");
    /**
     * At 20 ticks a second, the default of 10 is 0.5 blocks per tick.
     */
    public static final ConfigOption<Integer> MAX_SPEED = CONFIG.serverInt("max_speed",
            10, 1, 60, "Top speed of a piloted craft, in blocks per second");

    // --- client ---

    public static final ConfigOption<Boolean> SHOW_SELECTION = CONFIG.clientBool("show_selection",
            true, "Draw the box marked with a held Shipyard", false);

    /**
     * Not instantiable; everything is static.
     */
    private Config() {}

    /**
     * By the time this runs, loading the class has already built every option above.
     */
    public static void register() {
        CONFIG.register();
    }
}
