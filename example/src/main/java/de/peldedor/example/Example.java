/*
 * Runs an interactive session: boots a host with both mods, starts a server on the world folder
 * given as the first argument (default example/target/world), logs one player in and then plays
 * standard input line by line. The first word of a line picks an action; a line that starts with a
 * slash runs as a server command, and any other line is echoed back behind a question mark. After
 * each line, the chat messages not yet printed are written out, tracked by how many have been
 * shown so far.
 */
package de.peldedor.example;

import de.peldedor.core.PeldedorCore;
import de.peldedor.quantum.RkdQuantum;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import standin.ClientHost;
import standin.Host;

/**
 * Does Forge's and Minecraft's part and no more: boots both mods on the host stand-in, starts a
 * single-player world, logs in one operator and plays the lines read from standard input.
 */
public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        Path world = Path.of(args.length > 0 ? args[0] : "example/target/world");
        // Made absolute first, because a bare relative name such as "world" has no parent and
        // getParent would give null.
        Host host = Host.boot(world.toAbsolutePath().getParent(), PeldedorCore.class, RkdQuantum.class);
        host.startServer(world);
        host.login("Dev", 4);
        ClientHost client = ClientHost.get();
        // Returns the message count, so each later call prints only the messages that arrived
        // since.
        int shown = print(host.messages(), 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Ends at end of input, which falls through to stopping the server below.
        for (String line; (line = in.readLine()) != null; ) {
            // An empty or blank line splits into a single empty word, which the empty case
            // ignores.
            String[] w = line.trim().split("\\s+");
            // A missing word (ArrayIndexOutOfBoundsException) or a bad number
            // (NumberFormatException) is printed with "!" and the loop carries on.
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "quit" -> {
                        host.stopServer();
                        // Returns at once, skipping the stopServer after the loop, so the server
                        // is stopped here.
                        return;
                    }
                    // Ticks once when no count is given.
                    case "tick" -> host.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                    case "give" -> {
                        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(w[1]));
                        host.player().m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item));
                        host.tick(1);
                    }
                    // Only the word "on" turns sneaking on; any other word turns it off.
                    case "sneak" -> client.sneak(w[1].equals("on"));
                    case "look" -> {
                        client.look(new Vec3(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3])));
                        client.frame(1f);
                    }
                    case "use" -> client.use();
                    case "attack" -> client.attack();
                    case "key" -> client.key(w[1], w[2].equals("on"));
                    default -> {
                        // The command's result code is ignored; its chat output shows up through
                        // the print below.
                        if (line.trim().startsWith("/")) host.command(line.trim().substring(1));
                        else System.out.println("? " + line);
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // Runs after every line, including lines that failed, so error messages from the game
            // are shown too.
            shown = print(host.messages(), shown);
        }
        host.stopServer();
    }

    /**
     * Prints messages from index from up to the current end, then returns the new count for the
     * next call.
     */
    private static int print(List<Component> messages, int from) {
        for (int i = from; i < messages.size(); i++) System.out.println(messages.get(i).getString());
        return messages.size();
    }
}
