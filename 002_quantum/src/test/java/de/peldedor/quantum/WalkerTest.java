/*
 * Drives walker bodies through the mod's walker commands on one test server booted into a
 * temporary folder, and asserts on each command's result code and the last chat message. The first
 * test spawns two presets, lets the legs settle, checks each foot's height and checks that an
 * autopilot carries the body forward in z, while a registered mount listener records where mounts
 * sit on the body. The second builds a walker from captured crafts and walks it by piloting its
 * helm. lastWalker ties each spawn to the projection it made.
 */
package de.peldedor.quantum;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;
import de.peldedor.quantum.walker.WalkerApi;
import de.peldedor.quantum.walker.WalkerBrain;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q10 walkers: presets on IK legs, walking, assembling from crafts, the mount listeners. */
class WalkerTest {
    /**
     * Static, so the single server that boot starts writes its world here for every test in the
     * class.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void boot() {
        // Boots once for the class, so both tests share one world and each one sees what the other
        // left in it.
        start(dir);
    }

    /**
     * The reduce keeps the last match in stream order; with no walker in the overworld,
     * orElseThrow throws NoSuchElementException.
     */
    private static QuantumProjection lastWalker() {
        return Projections.of(overworld()).stream().filter(p -> p.walker() != null)
                .reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void presetsStandAndWalk() {
        List<BlockPos> mounts = new ArrayList<>(); // the body's block each reported mount lies in
        // Turns the mount's world position into body-local coordinates around the snapshot pivot,
        // then takes the block that holds it; the pilot argument is not used.
        WalkerApi.register((projection, mount, pilot) -> mounts.add(BlockPos.m_274446_(
                projection.pose().toLocal(mount.world(), projection.snapshot().pivot))));
        // Both presets spawn at the same spot, 40 64 40, one after the other.
        for (String preset : new String[] {"strider", "crawler"}) {
            // A result of 1 means the spawn command succeeded.
            assertEquals(1, host.command("quantum walker spawn " + preset + " 40 64 40"));
            QuantumProjection body = lastWalker();
            WalkerBrain brain = body.walker();
            // Forty ticks let the legs settle before the feet are checked.
            host.tick(40);
            assertEquals(brain.spec.legs, brain.segments().size());
            // Each foot must rest within 0.01 of y 64, the height given in the spawn command.
            for (int i = 0; i < brain.spec.legs; i++) assertEquals(64, brain.leg(i).foot.f_82480_, 0.01);
            double z = body.pose().z();
            // The body then has 60 ticks to gain more than 3 blocks in z; the assertion message
            // names the preset and the pose, which helps when it fails.
            brain.setAutopilot(0.1, 0, 60);
            host.tick(60);
            assertTrue(body.pose().z() - z > 3, preset + " " + body.pose());
            // Discards the body, so the next preset spawns on a clear spot and lastWalker cannot
            // return the old body.
            body.m_146870_();
        }
        // Only the last message is checked, so the crawler's message has replaced the strider's.
        assertEquals("Spawned walker crawler with 6 legs", lastMessage());
        // the strider's two weapon mounts, at the back corners of its cockpit
        assertEquals(Set.of(new BlockPos(0, 1, 2), new BlockPos(2, 1, 2)), Set.copyOf(mounts));
    }

    @Test
    void assembleFromCrafts() {
        // A 3 by 3 stone slab at y 64 for the body.
        fill(60, 64, 60, 62, 64, 62, Blocks.f_50069_.m_49966_());
        overworld().m_7731_(new BlockPos(61, 65, 61), ModRegistry.HELM.get().m_49966_(), 3); // facing north
        // Two separate 1 by 3 stone columns for the thigh and the shin.
        fill(70, 64, 70, 70, 66, 70, Blocks.f_50069_.m_49966_());
        fill(72, 64, 72, 72, 66, 72, Blocks.f_50069_.m_49966_());
        // The capture box reaches y 65 so that it also takes in the helm.
        int body = capture(new BlockPos(60, 64, 60), new BlockPos(62, 65, 62), CraftCapture.Mode.MOVE).craftId();
        int thigh = capture(new BlockPos(70, 64, 70), new BlockPos(70, 66, 70), CraftCapture.Mode.MOVE).craftId();
        int shin = capture(new BlockPos(72, 64, 72), new BlockPos(72, 66, 72), CraftCapture.Mode.MOVE).craftId();
        // Three legs fail with result 0 before any craft is used.
        assertEquals(0, host.command("quantum walker assemble 3 " + body + " " + thigh + " " + shin));
        assertEquals("The number of legs must be even", lastMessage());
        // a foot part whose blocks are all gone is refused, as an empty body, thigh or shin is
        overworld().m_7731_(new BlockPos(74, 64, 74), Blocks.f_50069_.m_49966_(), 3);
        int foot = capture(new BlockPos(74, 64, 74), new BlockPos(74, 64, 74), CraftCapture.Mode.MOVE).craftId();
        // Maps the foot craft's local origin to where its one block lies in the quantum level
        // after the MOVE capture.
        BlockPos footBlock = CraftRegistry.get(host.server()).get(foot).toQuantum(BlockPos.f_121853_);
        quantum().m_7731_(footBlock, Blocks.f_50016_.m_49966_(), 3);
        // The block was set directly, so ServerCrafts is told about it, and three ticks let the
        // change be handled before the next command.
        ServerCrafts.onBlockChanged(host.server(), footBlock);
        host.tick(3);
        // Passing the emptied foot craft makes the whole command fail with 0.
        assertEquals(0, host.command("quantum walker assemble 4 " + body + " " + thigh + " " + shin + " " + foot));
        assertEquals("No such craft", lastMessage());
        // Without the foot the assembly succeeds, and the message names the body's craft id.
        assertEquals(1, host.command("quantum walker assemble 4 " + body + " " + thigh + " " + shin));
        assertEquals("Spawned walker #" + body + " with 4 legs", lastMessage());
        host.tick(10);
        QuantumProjection walker = lastWalker();
        assertEquals(4, walker.walker().segments().size());

        // a player takes the helm and walks it forward
        double z = walker.pose().z();
        // pilotForward takes the helm's world position and returns the projection that was
        // piloted, which must be this walker.
        assertSame(walker, pilotForward(walker.pose().toWorld(Vec3.m_82512_(walker.snapshot().helm), walker.snapshot().pivot), 40));
        // The helm faces north, which is negative z, so forward walking makes z smaller by more
        // than a block.
        assertTrue(z - walker.pose().z() > 1, walker.pose().toString());
    }
}
