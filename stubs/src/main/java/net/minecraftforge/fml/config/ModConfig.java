// Stand-in for Forge's ModConfig.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

public class ModConfig {
    public enum Type { CLIENT, SERVER }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedConfig data;

    /**
     * Unlike Forge's, this constructor registers the config nowhere and loads no file; data stays
     * null until setConfigData.
     */
    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getFileName() {
        return fileName;
    }

    public ModContainer getContainer() {
        return container;
    }

    public CommentedConfig getConfigData() {
        return data;
    }

    public void setConfigData(CommentedConfig data) {
        this.data = data;
        spec.acceptConfig(data);
    }
}
