/*
 * Checks how a three-block craft captured once in `boot` reaches clients and the world. It covers
 * the snapshot and per-change deltas a client receives, sounds, level events and particles relayed
 * from the quantum plot to a player near the projection, and entity collision with and carrying on
 * the craft. All three tests share the same projection and craft. `entitiesCollideAndRide` drives
 * the craft one block east, and the relay test computes its expected point from the current pose,
 * so it holds either way.
 */
package de.peldedor.quantum;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.ClientSnapshots;
import de.peldedor.quantum.projection.CraftCollision;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;
import de.peldedor.quantum.server.QuantumRelay;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q5 snapshots and deltas, block changes in the plot, Q9 the relay, Q8 collision and carrying. */
class SyncTest {
    @TempDir
    static Path dir;
    /**
     * Set once in boot and shared by every test.
     */
    static QuantumProjection projection;
    static Craft craft;

    @BeforeAll
    static void boot() {
        start(dir);
        fill(20, 64, 20, 22, 64, 20, Blocks.f_50069_.m_49966_());
        projection = capture(new BlockPos(20, 64, 20), new BlockPos(22, 64, 20), CraftCapture.Mode.MOVE);
        craft = CraftRegistry.get(host.server()).get(projection.craftId());
        // One tick lets the client receive the projection and its snapshot before any test reads
        // them.
        host.tick(1);
    }

    @Test
    void trackingGetsSnapshotAndDeltas() {
        QuantumProjection mirror = Projections.of(client.minecraft().f_91073_).get(0);
        assertEquals(projection.pose(), mirror.pose());
        // The three stones of the 20..22 row.
        assertEquals(3, ClientSnapshots.get(craft.id).blockCount());

        BlockPos local = new BlockPos(1, 0, 0);
        setInPlot(local);
        assertSame(Blocks.f_50705_, ClientSnapshots.get(craft.id).m_8055_(local).m_60734_());
        // A single changed block inside the existing bounds goes out as one delta.
        assertTrue(ServerCrafts.stats().contains("1 delta"), ServerCrafts.stats());

        ClientSnapshots.clear(); // a version gap: the next delta cannot apply
        setInPlot(new BlockPos(0, 0, 0));
        // Even with the client's snapshot cleared, the next change still reaches it and shows the
        // new block.
        assertSame(Blocks.f_50705_, ClientSnapshots.get(craft.id).m_8055_(new BlockPos(0, 0, 0)).m_60734_());

        setInPlot(new BlockPos(0, 1, 0)); // the bounds grow: a full snapshot
        assertTrue(ServerCrafts.stats().startsWith("1 full"), ServerCrafts.stats());
        // The block at local y 1 makes the craft two blocks tall.
        assertEquals(2, ClientSnapshots.get(craft.id).sizeY);
    }

    /** A block set in the plot by someone else, announced as ServerLevelMixin does at sendBlockUpdated. */
    private static void setInPlot(BlockPos local) {
        // Three ticks let the server send the change and the client apply it before callers check.
        BlockPos q = craft.toQuantum(local);
        quantum().m_7731_(q, Blocks.f_50705_.m_49966_(), 3);
        ServerCrafts.onBlockChanged(host.server(), q);
        host.tick(3);
    }

    @Test
    void relayedToProjections() {
        // The player is placed near the projection, at z 17 against the craft at z 20.
        player.m_6034_(21, 64, 17);
        // Cleared so that exactly the three relayed packets sit at indices 0, 1 and 2 in call
        // order.
        player.packets.clear();
        // Centre of the craft's local origin in quantum coordinates, the point each relayed call
        // reports.
        Vec3 at = Vec3.m_82512_(craft.toQuantum(BlockPos.f_121853_));
        // what ServerLevelMixin calls at the head of playSeededSound, levelEvent and sendParticles
        QuantumRelay.sound(quantum(), at.f_82479_, at.f_82480_, at.f_82481_, new Holder.Direct<>(SoundEvent.m_262824_(new ResourceLocation("block.stone.break"))), SoundSource.BLOCKS, 1f, 1f, 0L);
        QuantumRelay.levelEvent(quantum(), 2001, craft.toQuantum(BlockPos.f_121853_), 1);
        QuantumRelay.particles(quantum(), new ParticleOptions() {}, at.f_82479_, at.f_82480_, at.f_82481_, 1, 0, 0, 0, 0);
        // The same local centre mapped through the projection's pose and pivot; each packet must
        // carry this world point.
        Vec3 world = projection.pose().toWorld(Vec3.m_82512_(BlockPos.f_121853_), projection.snapshot().pivot);
        ClientboundSoundPacket sound = (ClientboundSoundPacket) player.packets.get(0);
        assertEquals(world, new Vec3(sound.x(), sound.y(), sound.z()));
        // A level event carries the block that contains the world point.
        assertEquals(BlockPos.m_274446_(world), ((ClientboundLevelEventPacket) player.packets.get(1)).pos());
        assertEquals(world.f_82479_, ((ClientboundLevelParticlesPacket) player.packets.get(2)).x());
    }

    @Test
    void entitiesCollideAndRide() {
        // The item sits at z 18.5, and the craft's face is at z 20.
        ItemEntity item = new ItemEntity(overworld(), 21.5, 64, 18.5, new ItemStack(Blocks.f_50069_));
        item.m_6853_(true);
        Vec3 wanted = new Vec3(0, 0, 2);
        // The item's box is 0.25 wide, so its front edge is at 18.625; moving 2 is cut to 1.375,
        // stopping flush at 20.
        assertEquals(1.375, CraftCollision.collideEntity(item, wanted, wanted).f_82481_, 1e-6);
        item.m_274367_(1f);
        // With that value set to 1, the same move is allowed in full in z, plus a rise of 1 onto
        // the craft.
        assertEquals(new Vec3(0, 1, 2), CraftCollision.collideEntity(item, wanted, wanted));

        // Placed on the craft's top at y 65, then the craft is driven one block east, and the item
        // must ride along by exactly that amount.
        item.m_6034_(21.5, 65, 20.5);
        overworld().m_7967_(item);
        projection.drive(projection.pose().withPosition(projection.pose().x() + 1, projection.pose().y(), projection.pose().z()));
        assertEquals(new Vec3(22.5, 65, 20.5), item.m_20182_());
    }
}
