/*
 * Drives kobtest's config screen, reached through the mods-list factory, first with no world and
 * then after a server start and a login. It walks the option rows, which are counted in
 * declaration order: client rows 0–2, server rows 3–6 and lock rows 7–8. It checks that a
 * server-locked option is disabled, that out-of-range text turns red, that a toggle and typed text
 * are taken, and that a lock can be set. Pressing Done applies the batch, and the test confirms
 * that it survives an outside reload and reaches both memory and the server file.
 */
package de.peldedor.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.Mods;

/** C3: the config screen from the mods list, its sections, checks, locks and the Done batch. */
class ConfigScreenTest {
    @TempDir
    Path dir;

    private final Minecraft mc = Minecraft.m_91087_();

    private Screen open() {
        // The factory is the one kobtest's container exposes; it is opened with a null parent
        // screen.
        ConfigScreenHandler.ConfigScreenFactory factory = ModList.get().getModContainerById("kobtest").orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        mc.m_91152_(factory.screenFunction().apply(mc, null));
        return mc.f_91080_;
    }

    private static List<String> render(Screen screen) {
        GuiGraphics g = new GuiGraphics();
        // Drawing with the mouse at 0,0 and partial tick 0 collects every string drawn, which
        // includes section headers and notices that are not widgets.
        screen.m_88315_(g, 0, 0, 0);
        return g.strings();
    }

    /** The widgets of each option row, top to bottom. */
    private static List<List<AbstractWidget>> rows(Screen screen) {
        List<List<AbstractWidget>> rows = new ArrayList<>();
        // The screen's first child is the option list; entries without widgets, such as section
        // headers, are skipped so that indices match the options.
        for (var entry : ((ContainerObjectSelectionList<?>) screen.m_6702_().get(0)).m_6702_()) {
            List<AbstractWidget> widgets = entry.m_6702_().stream().map(w -> (AbstractWidget) w).toList();
            if (!widgets.isEmpty()) rows.add(widgets);
        }
        return rows;
    }

    private static void click(Screen screen, AbstractWidget w) {
        // The click lands one pixel inside the widget's top-left corner, and the assertion
        // requires the screen to have handled it.
        assertTrue(screen.m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0));
    }

    @Test
    void screenEditsAndLocks() throws Exception {
        Path world = dir.resolve("world");
        // The server file locks show to false before boot, so the lock only appears once the
        // player logs in.
        TestMod.write(world.resolve("serverconfig/kobtest-server.toml"), "[locks.show]\nlocked = true\nvalue = false\n");
        Host host = Host.boot(dir, PeldedorCore.class, TestMod.class);

        Screen screen = open();
        assertEquals("kobtest Config", screen.m_96636_().getString());
        List<String> shown = render(screen);
        assertTrue(shown.containsAll(List.of("Client", "Server",
                "Server options can only be edited while a world is loaded.")), shown.toString());
        assertFalse(shown.contains("Locks"));
        // Without a world only the three client options have rows.
        assertEquals(3, rows(screen).size());

        host.startServer(world);
        host.login("Steve", 4);
        screen = open();
        assertTrue(render(screen).containsAll(List.of("Client", "Server", "Locks")));
        List<List<AbstractWidget>> rows = rows(screen);
        // There are two lock rows because only show and view.dist are declared lockable.
        assertEquals(9, rows.size(), "3 client, 4 server, 2 lock rows");

        AbstractWidget show = rows.get(0).get(0);
        assertFalse(show.f_93623_, "a locked option is disabled");
        assertEquals("Locked by the server to: false", show.getTooltip().getMessage().getString());
        // A disabled widget ignores a direct click.
        assertFalse(show.m_6375_(show.m_252754_() + 1, show.m_252907_() + 1, 0));

        EditBox dist = (EditBox) rows.get(1).get(0);
        // 0 is below view.dist's minimum of 1, so the box turns red and the value must not be
        // saved.
        dist.m_94144_("0");
        assertEquals(0xFF5555, dist.getTextColor(), "out of range turns red");
        EditBox max = (EditBox) rows.get(4).get(0);
        max.m_94144_("");
        max.m_5534_('1', 0);
        max.m_5534_('2', 0);
        // Typing 1 then 2 into the cleared box gives 12, inside 1..64, so the text keeps the
        // normal colour.
        assertEquals("12", max.m_94155_());
        assertEquals(0xE0E0E0, max.getTextColor());
        CycleButton<?> pvp = (CycleButton<?>) rows.get(3).get(0);
        click(screen, pvp);
        assertEquals(false, pvp.getValue());
        // In a lock row the first widget toggles the lock and the second holds the locked value.
        click(screen, rows.get(8).get(0));                 // lock view.dist
        ((EditBox) rows.get(8).get(1)).m_94144_("7");      // ... to 7

        // The screen's second child is the Done button, and pressing it closes the screen.
        click(screen, (AbstractWidget) screen.m_6702_().get(1)); // Done
        assertNull(mc.f_91080_);
        Path serverFile = world.resolve("serverconfig/kobtest-server.toml");
        TestMod.set(serverFile, "max", 8);                 // an outside reload undoes one edit ...
        Mods.reload("kobtest-server.toml");
        assertEquals(8, TestMod.MAX.get());                // ... which the batch writes again
        // the re-write lands in memory, then in the file (autosaved on the batch's own thread)
        for (int i = 0; i < 100 && !(TestMod.DIST.isLocked() && Integer.valueOf(12).equals(TestMod.read(serverFile, "max"))); i++) {
            Thread.sleep(50);
            host.tick(1);
        }
        assertTrue(TestMod.DIST.isLocked());
        assertEquals(7, TestMod.DIST.get());
        // DIST reads 7 through the lock, while its stored client value stays 5 because the red 0
        // was dropped.
        assertEquals(5, TestMod.DIST.getStored(), "the red value was not taken");
        assertFalse(TestMod.PVP.get());
        assertEquals(12, TestMod.MAX.get());
        assertEquals(12, TestMod.read(serverFile, "max"));
        assertEquals(false, TestMod.read(serverFile, "pvp"));
        assertEquals(7, TestMod.read(serverFile, "locks.view.dist.value"));
        // The client file is untouched by the batch.
        assertEquals(5, TestMod.read(dir.resolve("config/kobtest-client.toml"), "view.dist"));
    }
}
