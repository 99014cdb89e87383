/*
 * Checks that a lock written in the server file reaches the client only at login and that a reload
 * adds a new lock. Logging out clears the locks so the client's own values return.
 */
package de.peldedor.core;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;
import standin.Mods;

/** C2: locks in the server file reach the client at login and on reload, and go at logout. */
class ServerLocksTest {
    @TempDir
    Path dir;

    @Test
    void locksFollowTheServer() throws Exception {
        Path serverFile = dir.resolve("world/serverconfig/kobtest-server.toml");
        // show is locked to false, while the client's default stays true.
        TestMod.write(serverFile, "[locks.show]\nlocked = true\nvalue = false\n");
        Host host = Host.boot(dir, PeldedorCore.class, TestMod.class);
        host.startServer(dir.resolve("world"));
        assertFalse(TestMod.SHOW.isLocked(), "nothing reaches the client before login");

        host.login("Steve", 0);
        assertTrue(TestMod.SHOW.isLocked());
        // get() returns the locked value and getStored() the client's own.
        assertFalse(TestMod.SHOW.get());
        assertTrue(TestMod.SHOW.getStored());
        assertEquals(5, TestMod.DIST.get());

        TestMod.set(serverFile, "locks.view.dist.locked", true);
        TestMod.set(serverFile, "locks.view.dist.value", 9);
        Mods.reload("kobtest-server.toml");
        // The reload's lock arrives asynchronously, so the loop ticks up to 20 times until DIST is
        // locked.
        for (int i = 0; i < 20 && !TestMod.DIST.isLocked(); i++) host.tick(1);
        assertEquals(9, TestMod.DIST.get());
        assertTrue(TestMod.DIST.isLocked());

        host.logout();
        assertFalse(TestMod.SHOW.isLocked());
        assertTrue(TestMod.SHOW.get());
        assertEquals(5, TestMod.DIST.get());
    }
}
