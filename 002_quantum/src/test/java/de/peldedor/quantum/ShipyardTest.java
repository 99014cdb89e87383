/*
 * Tests startup, the Shipyard's corner marking and capture, its error messages, and options that
 * change its behaviour, all on one game booted once. `captureMovesAndCopies` expects to receive
 * craft ids #1 and #2 and two overworld projections. `captureErrors` changes size, block and
 * permission options and sets each back, so other tests see the defaults. Selections are made by
 * clicking block tops or by writing corners and mode straight into the held stack. Captures are
 * triggered by a sneak-use aimed at empty air.
 */
package de.peldedor.quantum;

import static de.peldedor.quantum.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftCapture;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.item.ShipyardItem;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Q1 start, Q2 the Shipyard's capture and its errors, Q12 options that change it. */
class ShipyardTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void boot() {
        start(dir);
    }

    @Test
    void modStarts() throws Exception {
        // Booting writes the client config into the run folder. The server config lives in the
        // world folder and holds the 64 block side limit that the helpers also pass.
        assertTrue(Files.exists(dir.resolve("config/rkdquantum-client.toml")));
        assertTrue(Files.readString(dir.resolve("world/serverconfig/rkdquantum-server.toml")).contains("max_size = 64"));
        assertSame(ModRegistry.SHIPYARD.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("rkdquantum:shipyard")));
        assertNotNull(quantum());
        assertTrue(ModList.get().getModContainerById("rkdquantum").orElseThrow()
                .getCustomExtension(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
        // Despawning an unknown craft is not an error; it reports zero removed.
        host.command("quantum despawn 99");
        assertEquals("Removed 0 projection(s) of craft #99", lastMessage());
    }

    @Test
    void captureMovesAndCopies() {
        // A 2 × 1 × 2 stone floor, with one corner then swapped for dirt.
        fill(2, 64, 2, 3, 64, 3, Blocks.f_50069_.m_49966_());
        overworld().m_7731_(new BlockPos(2, 64, 2), Blocks.f_50493_.m_49966_(), 3); // dirt breaks quickly
        hold(ModRegistry.SHIPYARD.get());
        // Aiming at the top face at y 65 marks the block below, 2, 64, 2.
        useAt(new Vec3(2.5, 65, 2.5));
        assertEquals("Corner A: 2, 64, 2", lastMessage());
        useAt(new Vec3(3.5, 65, 3.5));
        // Corner B's message adds the selection size, counted inclusively on each axis.
        assertEquals("Corner B: 3, 64, 3 (2 × 1 × 2)", lastMessage());
        useAt(new Vec3(0.5, 90, 0.5)); // in the air: COPY (allowed to an operator) becomes MOVE
        assertEquals("Mode: move (the source is cleared)", lastMessage());
        client.sneak(true);
        useAt(new Vec3(0.5, 90, 0.5));
        client.sneak(false);
        assertEquals("Captured Craft #1", lastMessage());
        // MOVE emptied the source.
        assertTrue(overworld().m_8055_(new BlockPos(2, 64, 2)).m_60795_());
        Craft craft = CraftRegistry.get(host.server()).get(1);
        // Local 1, 0, 1 is world 3, 64, 3, still stone.
        assertSame(Blocks.f_50069_, quantum().m_8055_(craft.toQuantum(new BlockPos(1, 0, 1))).m_60734_());
        QuantumProjection p = Projections.of(overworld()).get(0);
        // The new projection stands at 3, 64, 3 in the overworld.
        assertEquals(new Vec3(3, 64, 3), p.m_20182_());
        assertEquals(craft.id, p.craftId());

        // Q12 allow_breaking = false: the dirt stays when broken through the projection
        Config.ALLOW_BREAKING.set(false);
        // The dirt now lives at the craft's local origin, so the projection shows it where it
        // stood.
        client.look(new Vec3(2.5, 65, 2.5));
        client.frame(1f);
        client.attack();
        // The key is held through 30 ticks of breaking. The option is restored right after, so
        // later captures run with breaking allowed.
        client.minecraft().f_91066_.f_92096_.m_7249_(true);
        host.tick(30);
        client.minecraft().f_91066_.f_92096_.m_7249_(false);
        Config.ALLOW_BREAKING.set(true);
        // The dirt survives in the quantum plot at local origin.
        assertSame(Blocks.f_50493_, quantum().m_8055_(craft.toQuantum(BlockPos.f_121853_)).m_60734_());

        // COPY of two stones and a helm facing north
        fill(2, 64, 6, 2, 64, 7, Blocks.f_50069_.m_49966_());
        overworld().m_7731_(new BlockPos(2, 65, 7), ModRegistry.HELM.get().m_49966_(), 3);
        // Corners and mode are written straight to the held stack instead of clicked.
        ShipyardItem.setCorners(player.m_21205_(), new BlockPos(2, 64, 6), new BlockPos(2, 65, 7));
        ShipyardItem.setMode(player.m_21205_(), CraftCapture.Mode.COPY);
        List<Component> tooltip = player.m_21205_().m_41651_(player, () -> false);
        // The mode is shown on the tooltip's last line.
        assertEquals("Mode: copy (the source stays)", tooltip.get(tooltip.size() - 1).getString());
        client.sneak(true);
        useAt(new Vec3(0.5, 90, 0.5));
        client.sneak(false);
        assertEquals("Captured Craft #2", lastMessage());
        // COPY leaves the source helm in the world.
        assertFalse(overworld().m_8055_(new BlockPos(2, 65, 7)).m_60795_());
        // One projection for craft #1 and one for #2.
        assertEquals(2, Projections.of(overworld()).size());
        // the copy drives off its own original (the original's helm goes, so the copy's is the one picked)
        overworld().m_7731_(new BlockPos(2, 65, 7), Blocks.f_50016_.m_49966_(), 3);
        QuantumProjection copy = pilotForward(new Vec3(2.5, 65.5, 7.5), 15);
        player.m_8127_();
        // Forward from a north-facing helm lowers z. Ending below 6 means it cleared its own
        // source, which starts at z 6.
        assertTrue(copy.pose().z() < 6, copy.pose().toString());
    }

    @Test
    void captureErrors() {
        hold(ModRegistry.SHIPYARD.get());
        // Null corners clear the selection.
        assertEquals("Mark two corners first", sneakUse(null, null));
        Config.MAX_SIZE.set(2);
        // x runs 10 to 12, three blocks on a side, over the limit of 2.
        assertEquals("The selection is too big (at most 2 blocks per side)", sneakUse(new BlockPos(10, 64, 10), new BlockPos(12, 64, 10)));
        Config.MAX_SIZE.set(64);
        // Nothing is at y 70 in this world.
        assertEquals("There is nothing to capture in the selection", sneakUse(new BlockPos(10, 70, 10), new BlockPos(12, 70, 10)));
        Config.MAX_BLOCKS.set(2);
        // Three blocks are present in the row at y 63, one over the limit of 2.
        assertEquals("Too many blocks: 3 (at most 2)", sneakUse(new BlockPos(10, 63, 10), new BlockPos(12, 63, 10)));
        Config.MAX_BLOCKS.set(8192);
        // Called directly with a quantum-dimension level. Limits are passed in as arguments, and
        // the refusal comes back as the result's error.
        assertEquals("Not possible inside the quantum dimension", CraftCapture.capture(quantum(), BlockPos.f_121853_,
                BlockPos.f_121853_, CraftCapture.Mode.MOVE, null, 64, 8192).error().getString());

        // With creation limited to operators, a level-0 guest is refused.
        Config.CREATE_PERMISSION.set(Config.Permission.OPS);
        host.logout();
        player = host.login("Guest", 0);
        hold(ModRegistry.SHIPYARD.get());
        assertEquals("You may not do that", sneakUse(new BlockPos(10, 63, 10), new BlockPos(10, 63, 10)));
        Config.CREATE_PERMISSION.set(Config.Permission.ALL);
        useAt(new Vec3(0.5, 90, 0.5)); // a guest's default is MOVE
        assertEquals("Mode: copy (the source stays)", lastMessage());
        // With creation open to all, the guest is still refused, now that the mode is copy.
        assertEquals("You may not do that", sneakUse(new BlockPos(10, 63, 10), new BlockPos(10, 63, 10)));
        host.logout();
        // The operator is logged back in as the shared `player`.
        player = host.login("Dev", 4);
    }

    private static String sneakUse(BlockPos a, BlockPos b) {
        // Corners go into the main-hand stack; nulls leave it unset. The use aims high in empty
        // air, so no block is clicked.
        ShipyardItem.setCorners(player.m_21120_(InteractionHand.MAIN_HAND), a, b);
        client.sneak(true);
        useAt(new Vec3(0.5, 90, 0.5));
        client.sneak(false);
        return lastMessage();
    }
}
