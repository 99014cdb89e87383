package de.peldedor.quantum.client;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.projection.ClientSnapshots;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Client wiring: entity renderer, key mapping, snapshot listeners, client tick, the
 * interaction redirect, selection rendering, cache clear on logout, and the optional
 * rkdquantum.uitest hook.
 */
public final class ClientSetup {
    private ClientSetup() {}

    public static void init(IEventBus modBus) {
        modBus.addListener((EntityRenderersEvent.RegisterRenderers e)
            -> e.registerEntityRenderer(ModRegistry.PROJECTION.get(), ProjectionRenderer::new));
        modBus.addListener((RegisterKeyMappingsEvent e) -> e.register(PilotControls.DESCEND));

        ClientSnapshots.setListener(ClientCrafts::onSnapshot);
        ClientSnapshots.setDeltaListener(ClientCrafts::onDelta);

        MinecraftForge.EVENT_BUS.addListener((TickEvent.ClientTickEvent e) -> {
            // Gated on END so the per-tick work runs once per client tick rather than once per
            // phase.
            if (e.phase == TickEvent.Phase.END) {
                ClientCarry.tick();
                ClientInteraction.tick();
                PilotControls.tick();
                // Runs only when a level exists, once every 20 values of m_46467_. For example it
                // fires at 0, 20, 40 and so on.
                if (Minecraft.m_91087_().f_91073_ != null
                    && Minecraft.m_91087_().f_91073_.m_46467_() % 20L == 0L) {
                    ClientCrafts.checkRenderMode();
                }
            }
        });
        MinecraftForge.EVENT_BUS.addListener(ClientInteraction::onClick);
        // Forge fires this right after the game's pick, every frame: the craft hover hook.
        MinecraftForge.EVENT_BUS.addListener((ViewportEvent.ComputeCameraAngles e)
            -> ClientInteraction.afterPick((float) e.getPartialTick()));
        MinecraftForge.EVENT_BUS.addListener(SelectionRenderer::render);
        // Logout: drop all cached craft models.
        MinecraftForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingOut e) -> {
            ClientCrafts.clear();
            ClientSnapshots.clear();
        });

        // Boolean.getBoolean reads a JVM system property, and an absent property means false. The
        // class is only looked up when the flag is set.
        if (Boolean.getBoolean("rkdquantum.uitest")) {
            // Optional UI smoke test, loaded by name.
            try {
                Class.forName("de.peldedor.quantum.gametest.UiSmokeTest")
                    .getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                // A missing class or init method stops client setup instead of being ignored.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Render stats line: average draw time, render mode and bake timings.
     *  Resets the draw counters. */
    public static String stats() {
        // Zero draws yields 0 instead of dividing by zero. Otherwise nanos become microseconds per
        // draw: 3,000,000 ns over 600 draws gives 5.0 us.
        double avg = ProjectionRenderer.draws == 0
            ? 0
            : ProjectionRenderer.drawNanos / 1000.0 / ProjectionRenderer.draws;
        var s = String.format(
            "draw avg %.1f us over %d draws (%s), last section bake %.2f ms, %d section bakes, last carry %s",
            avg, ProjectionRenderer.draws,
            ClientCrafts.buffered() ? "buffered" : "vbo",
            ClientCrafts.lastBakeMillis, ClientCrafts.sectionBakes, ClientCarry.lastCarry);
        // Reset after formatting, so each call reports only the draws since the previous call.
        ProjectionRenderer.drawNanos = 0;
        ProjectionRenderer.draws = 0;
        return s;
    }
}
