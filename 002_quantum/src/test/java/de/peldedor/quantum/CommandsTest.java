/*
 * Exercises the operator commands and a save-and-reload of the world against one game booted once
 * for the class. In that game a two-by-two stone wall is captured by MOVE as craft #1. Both tests
 * share and change that state. `commands` ends with craft #1 summoned again and the Dev operator
 * logged back in. `savedWithTheWorld` reads projection 0 of the overworld and craft #1, then
 * restarts the server on the same world folder. Results are checked through command return values
 * and the last chat message.
 */
package de.peldedor.quantum;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import de.peldedor.quantum.client.ClientCrafts;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.ClientSnapshots;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q4 the operator commands, Q3 crafts and projections saved with the world. */
class CommandsTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void boot() {
        // The temp folder is static, so the whole class shares one world, which the restart later
        // reloads.
        start(dir);
        fill(4, 64, 4, 5, 65, 4, Blocks.f_50069_.m_49966_());
        // The selection is 2 × 2 × 1, so the craft holds 4 blocks, which both the list line and
        // the reloaded snapshot report.
        capture(new BlockPos(4, 64, 4), new BlockPos(5, 65, 4), CraftCapture.Mode.MOVE);
    }

    @Test
    void commands() {
        // `list` returns the number of crafts shown. Each line starts with the id, the name and
        // the block count, then the dimensions holding projections.
        assertTrue(host.command("quantum list") >= 1);
        assertTrue(host.messages().stream().anyMatch(m -> m.getString()
                .startsWith("#1 Craft #1: 4 blocks, projections: minecraft:overworld ")));
        // Summoning returns the projections it placed, here 1. The message counts all of them, so
        // the capture's own projection makes 2.
        assertEquals(1, host.command("quantum summon 1 20 64 20"));
        assertEquals("Summoned craft #1 (2 projection(s) now)", lastMessage());
        player.m_6034_(8.5, 64, -3.5); // not the spawn
        // The position set just before is what `return` must restore exactly.
        host.command("quantum tp-to-craft 1");
        assertTrue(QuantumDimension.is(player.m_9236_()));
        // Craft #1 does exist, so inside the quantum dimension this refusal is reported with the
        // same text as a missing craft.
        assertEquals(0, host.command("quantum summon 1")); // not inside the quantum dimension
        assertEquals("No such craft", lastMessage());
        host.command("quantum return");
        assertEquals(new Vec3(8.5, 64, -3.5), player.m_20182_());
        // The return value is the count removed: the capture's projection plus the summoned one.
        assertEquals(2, host.command("quantum despawn 1"));
        assertEquals("Removed 2 projection(s) of craft #1", lastMessage());
        assertTrue(Projections.of(overworld()).stream().noneMatch(p -> p.craftId() == 1));
        // Leaves a projection of craft #1 in the overworld for the saved-world test.
        host.command("quantum summon 1 5 64 4");

        host.logout();
        player = host.login("Guest", 0);
        // A level-0 guest gets 0 from `list`, and no craft line is printed.
        assertEquals(0, host.command("quantum list"));
        assertFalse(lastMessage().startsWith("#1"));
        host.logout();
        // The shared `player` is reassigned so later code drives an operator again.
        player = host.login("Dev", 4);
    }

    private static QuantumProjection walker() {
        // Throws when no walker projection exists in the overworld.
        return Projections.of(overworld()).stream().filter(p -> p.walker() != null).findFirst().orElseThrow();
    }

    @Test
    void savedWithTheWorld() {
        QuantumProjection before = Projections.of(overworld()).get(0);
        before.setPose(new ProjectionPose(7, 66, 8, 30, 10, 0));
        // a COPY with a helm (facing north); the original's helm goes, so the copy's is the one picked
        fill(10, 64, 10, 10, 64, 11, Blocks.f_50069_.m_49966_());
        overworld().m_7731_(new BlockPos(10, 65, 11), ModRegistry.HELM.get().m_49966_(), 3);
        capture(new BlockPos(10, 64, 10), new BlockPos(10, 65, 11), CraftCapture.Mode.COPY);
        overworld().m_7731_(new BlockPos(10, 65, 11), Blocks.f_50016_.m_49966_(), 3);
        // Two ticks let the walker spawn its leg crafts. Their id is noted to prove later that
        // they were not saved.
        host.command("quantum walker spawn hound 30 64 30");
        host.tick(2);
        int thigh = walker().walker().spec.thighCraft;
        // Local origin of craft #1, turned into its position in the quantum plot.
        BlockPos plank = CraftRegistry.get(host.server()).get(1).toQuantum(BlockPos.f_121853_);
        quantum().m_7731_(plank, Blocks.f_50705_.m_49966_(), 3); // the snapshot's version is past 1
        ServerCrafts.onBlockChanged(host.server(), plank);
        host.tick(3);
        // After the restart the old player object belongs to the stopped server, so a fresh login
        // is taken.
        host.stopServer();
        host.startServer(dir.resolve("world"));
        player = host.login("Dev", 4);
        assertEquals("Craft #1", CraftRegistry.get(host.server()).get(1).name);
        assertTrue(Projections.of(overworld()).stream().noneMatch(p -> p.craftId() == thigh)); // legs are not saved
        host.tick(2);
        assertEquals(4, walker().walker().segments().size()); // the brain spawns them again
        QuantumProjection after = Projections.of(overworld()).get(0);
        assertEquals(1, after.craftId());
        assertEquals(new ProjectionPose(7, 66, 8, 30, 10, 0), after.pose());
        // The same 4 blocks as captured, now loaded back from the save.
        assertEquals(4, after.snapshot().blockCount());
        assertNotNull(ClientCrafts.get(1), "the client draws the craft again");
        // The block written into the plot before the restart is what the client's reloaded
        // snapshot shows at the local origin.
        assertSame(Blocks.f_50705_, ClientSnapshots.get(1).m_8055_(BlockPos.f_121853_).m_60734_());

        // the loaded COPY still ignores its source: it drives off it
        QuantumProjection copy = pilotForward(new Vec3(10.5, 65.5, 11.5), 15);
        // The helm faces north, so forward lowers z. Ending below z 10 means it went past where
        // its source starts.
        assertTrue(copy.pose().z() < 10, copy.pose().toString());
    }
}
