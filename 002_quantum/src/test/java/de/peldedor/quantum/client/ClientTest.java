/*
 * Checks a captured craft from the player's side against one capture that all tests share: dirt,
 * chest and bed at x 100 to 102, stone at x 117, all at y 64 and z 100, moved into the quantum
 * level in boot. One test counts vertex buffer draws, outline vertices and per-layer vertices as
 * the client draws the craft. One opens, places and breaks blocks through the craft, and one moves
 * the craft under the player and checks a chest's reach. Each test starts with the player put back
 * beside the row.
 */
package de.peldedor.quantum.client;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.VertexBuffer;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.item.ShipyardItem;
import de.peldedor.quantum.network.InteractMessage;
import de.peldedor.quantum.network.ModNetwork;
import de.peldedor.quantum.projection.QuantumProjection;
import de.peldedor.quantum.server.ProjectionInteractions;

import java.nio.file.Path;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q11 what the client draws, Q7 using a craft's blocks, Q8 the local player carried, containers in reach. */
class ClientTest {
    @TempDir
    static Path dir;
    /**
     * Set once in boot and shared by all tests, so changes one test makes to the craft (the planks
     * at local x 17, the helm placed and broken) can be seen by the others.
     */
    static QuantumProjection projection;
    static Craft craft;

    /** A row across two sections: dirt, a chest, a bed, ..., stone 17 blocks on. */
    @BeforeAll
    static void boot() {
        start(dir);
        // Becomes craft-local (0, 0, 0).
        overworld().m_7731_(new BlockPos(100, 64, 100), Blocks.f_50493_.m_49966_(), 3);
        overworld().m_7731_(new BlockPos(101, 64, 100), Blocks.f_50087_.m_49966_(), 3);
        overworld().m_7731_(new BlockPos(102, 64, 100),
                ForgeRegistries.BLOCKS.getValue(new ResourceLocation("red_bed")).m_49966_(), 3);
        // Seventeen blocks from x 100, so the craft spans local x 0 to 17 and crosses from section
        // 0 into section 1 at x 16.
        overworld().m_7731_(new BlockPos(117, 64, 100), Blocks.f_50069_.m_49966_(), 3);
        projection = capture(new BlockPos(100, 64, 100), new BlockPos(117, 64, 100), CraftCapture.Mode.MOVE);
        craft = CraftRegistry.get(host.server()).get(projection.craftId());
        // Five ticks give the client time to receive the craft before any test looks at it.
        host.tick(5);
    }

    @BeforeEach
    void besideTheCraft() {
        // Two blocks north of the row, facing nothing in particular, so each test starts from the
        // same place.
        player.m_6034_(101.5, 64, 98.5);
        host.tick(1);
    }

    @Test
    void drawsTheCraft() {
        ClientCrafts.Entry entry = ClientCrafts.get(craft.id);
        // Local x 0 to 15 fall in one section and x 16 to 17 in the next, which makes two
        // sections.
        assertEquals(2, entry.sections.size());
        // The chest's block entity is keyed by its craft-local position, x 1.
        assertTrue(entry.blockEntities.containsKey(new BlockPos(1, 0, 0)));
        long draws = VertexBuffer.totalDraws();
        host.tick(1);
        assertEquals(draws + 3, VertexBuffer.totalDraws()); // solid and cutout (the bed) layers, solid beyond
        assertEquals(1, client.minecraft().m_167982_().rendered().size()); // the chest

        CraftMesh near = entry.sections.get(BlockPos.f_121853_);
        CraftMesh far = entry.sections.get(new BlockPos(1, 0, 0));
        // Local x 17 lies in section (1, 0, 0), so only that section's mesh should be rebuilt; the
        // same object kept for section 0 shows that it was left alone.
        quantum().m_7731_(craft.toQuantum(new BlockPos(17, 0, 0)), Blocks.f_50705_.m_49966_(), 3);
        ServerCrafts.onBlockChanged(host.server(), craft.toQuantum(new BlockPos(17, 0, 0)));
        host.tick(3);
        assertSame(near, entry.sections.get(BlockPos.f_121853_));
        assertNotSame(far, entry.sections.get(new BlockPos(1, 0, 0)));

        MultiBufferSource.BufferSource buffers = client.minecraft().m_91269_().m_110104_();
        client.look(new Vec3(100.5, 64.5, 100.5));
        // A box outline is twelve edges of two vertices each, which makes 24 line vertices per
        // outline.
        int outline = buffers.drawn(RenderType.m_110504_());
        host.tick(1);
        assertEquals(outline + 24, buffers.drawn(RenderType.m_110504_())); // the hovered block's outline
        // Looks up into the sky, so no block is hovered and the only lines added come from the
        // shipyard box.
        client.look(new Vec3(101.5, 90, 98.5));
        hold(ModRegistry.SHIPYARD.get());
        // Corners (0, 64, 0) and (2, 65, 2) make a 3 by 2 by 3 box, drawn as a single outline.
        ShipyardItem.setCorners(player.m_21205_(), new BlockPos(0, 64, 0), new BlockPos(2, 65, 2));
        int lines = buffers.drawn(RenderType.m_110504_());
        host.tick(1);

        assertEquals(lines + 24, buffers.drawn(RenderType.m_110504_())); // the box's twelve edges
        hold(null);

        // With fabulous on, the meshes keep CPU copies and are drawn through the buffer sources,
        // so their vertices can be counted by layer.
        client.minecraft().f_91066_.fabulous = true;
        host.tick(20);
        assertTrue(ClientCrafts.buffered());
        assertTrue(entry.sections.values().stream().allMatch(CraftMesh::hasCpuCopy));
        // Each full block adds 6 faces of 4 vertices, 24 in all; by now stone at x 17 has become
        // planks, so the solid layer holds dirt and planks (48), while the bed is cutout and the
        // chest goes through its block entity renderer.
        int solid = buffers.drawn(RenderType.m_110451_()), cutout = buffers.drawn(RenderType.m_110463_());
        host.tick(1);
        assertEquals(solid + 2 * 24, buffers.drawn(RenderType.m_110451_())); // dirt, planks: six faces each
        assertEquals(cutout + 24, buffers.drawn(RenderType.m_110463_())); // the bed
        // Turned off again because the client is shared with the other tests.
        client.minecraft().f_91066_.fabulous = false;
    }

    @Test
    void usesTheCraftsBlocks() {
        // Using the chest's world position opens the chest that lies in the quantum level, so its
        // open count goes to 1.
        useAt(new Vec3(101.5, 64.5, 100.5));
        assertEquals(1, ((BaseContainerBlockEntity) quantum().m_7702_(craft.toQuantum(new BlockPos(1, 0, 0)))).openCount);
        // The bed is refused with a chat message instead of being used.
        useAt(new Vec3(102.5, 64.5, 100.5));
        assertEquals("This block does not work on a craft", lastMessage());

        hold(ModRegistry.HELM_ITEM.get());
        // Clicking the top face of the dirt, at y 65, places the helm at craft-local (0, 1, 0).
        useAt(new Vec3(100.5, 65, 100.5));
        BlockPos placed = craft.toQuantum(new BlockPos(0, 1, 0));
        assertSame(ModRegistry.HELM.get(), quantum().m_8055_(placed).m_60734_());
        hold(null);
        host.tick(3);

        // survival breaking: START_BREAK, a BREAK sent too early is ignored
        client.look(new Vec3(100.5, 65.5, 100.5));
        client.frame(1f);
        client.attack();
        // A BREAK sent by hand right after the first attack comes before the helm's break time, so
        // the helm must still be in place.
        ModNetwork.sendToServer(new InteractMessage(projection.m_19879_(), InteractMessage.Action.BREAK,
                InteractionHand.MAIN_HAND, new BlockPos(0, 1, 0), Direction.NORTH, new Vec3(0.5, 1.5, 0)));
        assertFalse(quantum().m_8055_(placed).m_60795_());
        // then the client's own break after the block's break time
        client.attack();
        // The key stays held for the next 65 ticks so that the break can progress.
        client.minecraft().f_91066_.f_92096_.m_7249_(true);
        MultiBufferSource.BufferSource crumbling = client.minecraft().m_91269_().m_110108_();
        host.tick(5);
        assertTrue(ModelBakery.f_119229_.stream().mapToInt(crumbling::drawn).sum() > 0); // break progress drawn
        host.tick(60);
        client.minecraft().f_91066_.f_92096_.m_7249_(false);
        assertTrue(quantum().m_8055_(placed).m_60795_());
        // The craft has not moved, so local (0, 1, 0) maps back to world (100, 65, 100), where the
        // drop lands.
        assertTrue(overworld().entities().stream().anyMatch(e -> e instanceof ItemEntity item // from the helm's loot table
                && item.m_20183_().equals(new BlockPos(100, 65, 100))));
    }

    @Test
    void carriesThePlayerAndKeepsContainersInReach() {
        // Stands the player on top of the block at local x 17.
        player.m_6034_(117.5, 65, 100.5);
        host.tick(1);
        projection.drive(projection.pose().withPosition(projection.pose().x() + 1, projection.pose().y(), projection.pose().z()));
        host.tick(1);
        // The player moves with the craft by the same one block in x.
        assertEquals(118.5, player.m_20185_(), 1e-6);
        // Drives the craft back so the other tests find it where boot left it.
        projection.drive(projection.pose().withPosition(projection.pose().x() - 1, projection.pose().y(), projection.pose().z()));

        var chest = quantum().m_7702_(craft.toQuantum(new BlockPos(1, 0, 0)));
        // Puts the player a few blocks from the chest's world place, which is close enough; 200,
        // 200 in the next step is not.
        player.m_6034_(102.5, 64, 96.5);
        assertTrue(ProjectionInteractions.stillValid(chest, player)); // what ContainerBlockEntityMixin asks
        player.m_6034_(200, 64, 200);
        assertFalse(ProjectionInteractions.stillValid(chest, player));
    }
}
