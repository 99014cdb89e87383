// Stand-in for Minecraft's Minecraft.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

// standin.ClientHost fills level, player and game mode.
public class Minecraft {
    @Nullable private static Minecraft instance;

    @Nullable public ClientLevel f_91073_;
    @Nullable public LocalPlayer f_91074_;
    @Nullable public MultiPlayerGameMode f_91072_;
    @Nullable public HitResult f_91077_;
    @Nullable public Entity f_91076_;
    @Nullable public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final GameRenderer f_91063_ = new GameRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderer = new BlockEntityRenderDispatcher();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    // GUI-scaled window size
    public int width = 427;
    public int height = 240;

    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    // useShaderTransparency: fabulous graphics
    public static boolean m_91085_() {
        return m_91087_().f_91066_.fabulous;
    }

    public void m_91152_(@Nullable Screen screen) {
        // Null stays null here, while Minecraft may open the title screen when there is no level,
        // or the death screen for a dead player.
        if (f_91080_ != null && f_91080_ != screen) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, width, height);
    }

    @Nullable
    public Entity m_91288_() {
        // Always the local player, while Minecraft returns its separate camera entity.
        return f_91074_;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderer;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
