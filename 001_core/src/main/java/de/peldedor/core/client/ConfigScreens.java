package de.peldedor.core.client;

import de.peldedor.core.config.PeldedorConfig;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;

/** Hooks a mod's {@link PeldedorConfig} up to a Forge config screen. */
public final class ConfigScreens {
    private ConfigScreens() {}

    /** Register a config screen for this mod. */
    public static void register(ModLoadingContext context, PeldedorConfig config) {
        // Each opening builds a fresh screen with empty pending edits, which returns to the screen
        // it was opened from.
        context.registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new PeldedorConfigScreen(parent, config)));
    }
}
