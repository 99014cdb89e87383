/*
 * Pilots a captured three-by-two-by-three craft from a south-facing helm through water, ground and
 * air modes in one run. Each phase starts from the pose the previous one left. Keys are held on
 * the client for a counted number of ticks, and the outcome is read from the craft's pose and the
 * chat.
 */
package de.peldedor.quantum;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import de.peldedor.quantum.block.HelmBlock;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.projection.ProjectionPose;
import de.peldedor.quantum.projection.QuantumProjection;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q6 piloting from the helm in each mode; a wall stops the craft. */
class PilotTest {
    @TempDir
    static Path dir;

    @Test
    void pilotEachMode() {
        start(dir);
        fill(30, 64, 30, 32, 64, 32, Blocks.f_50069_.m_49966_());
        // The helm sits on the middle of the floor facing south, so forward means rising z.
        overworld().m_7731_(new BlockPos(31, 65, 31),
                ModRegistry.HELM.get().m_49966_().m_61124_(HelmBlock.f_54117_, Direction.SOUTH), 3);
        QuantumProjection craft = capture(new BlockPos(30, 64, 30), new BlockPos(32, 65, 32), CraftCapture.Mode.MOVE);
        // Standing just north of the craft lets the use ray reach the helm.
        player.m_6034_(31.5, 65, 29.5);
        hold(null);
        useAt(new Vec3(31.5, 65.5, 31.5));
        // Taking the helm mounts the player on the craft itself.
        assertSame(craft, player.m_20202_());
        assertEquals("You took the helm", lastMessage());

        // WATER: level travel along the helm's facing
        ProjectionPose start = craft.pose();
        client.key("forward", true);
        host.tick(30);
        assertTrue(craft.pose().z() > start.z() + 1, craft.pose().toString());
        // In water mode y does not change at all.
        assertEquals(start.y(), craft.pose().y());
        // The wall spans x 29 to 33, wider than the craft's 30 to 32, so it cannot slip past.
        fill(29, 64, 40, 33, 66, 40, Blocks.f_50069_.m_49966_());
        host.tick(60);
        assertEquals("Bump! The way is blocked", lastMessage());
        // Stopped short of the wall face at z 40.
        assertTrue(craft.pose().z() < 39, craft.pose().toString());
        client.key("forward", false);
        // The wall is cleared so the ground phase has an open path.
        fill(29, 64, 40, 33, 66, 40, Blocks.f_50016_.m_49966_());

        // GROUND: climbs a one-block step, pitched on the way
        assertEquals("Helm mode: ground", cycleMode(craft));
        // The strip is one block higher than the ground the craft rests on, so the craft must end
        // exactly one block up.
        fill(25, 64, 42, 37, 64, 120, Blocks.f_50069_.m_49966_());
        client.key("forward", true);
        float pitched = 0;
        // Pitch appears only while climbing the step, so the largest value over all ticks is kept.
        for (int i = 0; i < 80; i++) {
            host.tick(1);
            pitched = Math.max(pitched, Math.abs(craft.pose().pitch()));
        }
        client.key("forward", false);
        assertTrue(pitched > 5, "pitch " + pitched + " " + craft.pose());
        assertEquals(start.y() + 1, craft.pose().y(), 0.05, craft.pose().toString());

        // AIR: rises while jump is held, sinks while descend is held
        assertEquals("Helm mode: air", cycleMode(craft));
        // Air mode starts from the height the ground phase left.
        double y = craft.pose().y();
        client.key("jump", true);
        host.tick(20);
        client.key("jump", false);
        assertTrue(craft.pose().y() > y + 2, craft.pose().toString());
        y = craft.pose().y();
        client.key("descend", true);
        // Eight ticks of descending must drop more than one block.
        host.tick(8);
        client.key("descend", false);
        assertTrue(craft.pose().y() < y - 1, craft.pose().toString());
        client.key("left", true); // A turns
        host.tick(10);
        client.key("left", false);
        // Yaw starts from the helm's facing, so any turn over 5 degrees either way counts.
        assertTrue(Math.abs(craft.pose().yaw()) > 5, craft.pose().toString());
    }

    /** Sneak-use on the helm with an empty hand. */
    private static String cycleMode(QuantumProjection craft) {
        // The helm's centre in the craft, mapped through the current pose and pivot, so the click
        // finds the helm however far the craft has moved or turned.
        Vec3 helm = craft.pose().toWorld(new Vec3(1.5, 1.5, 1.5), craft.snapshot().pivot);
        client.sneak(true);
        useAt(helm);
        client.sneak(false);
        host.tick(3);
        // Only the newest "Helm mode" message counts. An empty result makes the caller's equality
        // check fail when the mode never changed.
        return host.messages().stream().map(c -> c.getString()).filter(s -> s.startsWith("Helm mode"))
                .reduce((a, b) -> b).orElse("");
    }
}
