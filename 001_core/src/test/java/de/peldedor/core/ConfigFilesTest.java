/*
 * Boots the kobtest mod against a server file written beforehand and checks both TOML files it
 * produces. It covers comments, defaults, values read back from disk and the fallback for an
 * out-of-range value. It also checks that the server half loads only between startServer and
 * stopServer, and that declaring an option after register is refused.
 */
package de.peldedor.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** C1: declared options become two commented TOML files, and get() reads what they hold. */
class ConfigFilesTest {
    @TempDir
    Path dir;

    @Test
    void optionsAreWrittenAndRead() throws Exception {
        Path serverFile = dir.resolve("world/serverconfig/kobtest-server.toml");
        // max = 99 lies outside the declared range 1..64, so the server side should discard it.
        TestMod.write(serverFile, "pvp = false\nmax = 99\nserver_mode = \"SLOW\"\nnames = [\"a\", \"b\"]\n");
        Host host = Host.boot(dir, PeldedorCore.class, TestMod.class);

        assertEquals("Kobase Core", ModList.get().getModContainerById("kobasecore").orElseThrow()
                .getModInfo().getDisplayName());
        Path clientFile = dir.resolve("config/kobtest-client.toml");
        String client = Files.readString(clientFile);
        assertTrue(client.contains("Show the overlay") && client.contains("show = true"), client);
        // The value is read as a Number, because night-config may hand back an Integer or a Long.
        assertEquals(5L, ((Number) TestMod.read(clientFile, "view.dist")).longValue());
        // mode is absent from the client file, so its default FAST applies.
        assertEquals(TestMod.Mode.FAST, TestMod.MODE.get());
        assertTrue(TestMod.CONFIG.isClientLoaded());
        assertFalse(TestMod.CONFIG.isServerLoaded());
        assertTrue(TestMod.CONFIG.currentLocks().isEmpty());

        host.startServer(dir.resolve("world"));
        assertFalse(TestMod.PVP.get());
        assertEquals(8, TestMod.MAX.get(), "out of range falls back to the default");
        assertEquals(TestMod.Mode.SLOW, TestMod.SERVER_MODE.get());
        assertEquals(List.of("a", "b"), TestMod.NAMES.get());
        String server = Files.readString(serverFile);
        assertTrue(server.contains("Maximum size") && server.contains("max = 8"), server);
        // SHOW is declared lockable, so the server file gains a locks.show table, unlocked by
        // default.
        assertEquals(false, TestMod.read(serverFile, "locks.show.locked"));

        // Options can no longer be declared once register() has run.
        assertThrows(IllegalStateException.class, () -> TestMod.CONFIG.clientBool("late", true, "", false));
        host.stopServer();
        assertFalse(TestMod.CONFIG.isServerLoaded());
    }
}
