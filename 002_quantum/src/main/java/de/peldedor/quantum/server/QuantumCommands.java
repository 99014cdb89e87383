/*
 * Registers a "quantum" command tree with Brigadier, open to permission level 2, and carries out
 * each subcommand in a static handler. Each handler returns a count or 1 on success, and 0 after
 * it sends an error. Handlers look crafts up in CraftRegistry, find a craft's live projections by
 * scanning every server level through projections(), and spawn walkers through WalkerPresets.
 * tpToCraft and back share state through a compound tag in the player's persistent data: tpToCraft
 * writes the return point and back reads it. Walker spawning, assembling and summoning all refuse
 * to run when the source level is the quantum dimension.
 */
package de.peldedor.quantum.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import de.peldedor.quantum.ModRegistry;
import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;
import de.peldedor.quantum.walker.WalkerPresets;
import de.peldedor.quantum.walker.WalkerSpec;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.coordinates.Vec3Argument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Operator commands for crafts, their projections and walkers. */
public final class QuantumCommands {
    private QuantumCommands() {}

    /**
     * The argument bounds do part of the validation: ids must be at least 1 and legs must be 2 to
     * 8, while assemble checks that legs is even. When pos is omitted, summon and walker spawn use
     * the source position. Assemble without a foot passes 0 as the foot id.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("quantum")
                .requires(s -> s.m_6761_(2))
                .then(Commands.m_82127_("list")
                        .executes(QuantumCommands::list))
                .then(Commands.m_82127_("tp-to-craft")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .executes(QuantumCommands::tpToCraft)))
                .then(Commands.m_82127_("return")
                        .executes(QuantumCommands::back))
                .then(Commands.m_82127_("despawn")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .executes(QuantumCommands::despawn)))
                .then(Commands.m_82127_("summon")
                        .then(Commands.m_82129_("id", IntegerArgumentType.integer(1))
                                .executes(c -> summon(c, c.getSource().m_81371_()))
                                .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                        .executes(c -> summon(c, Vec3Argument.m_120844_(c, "pos"))))))
                .then(Commands.m_82127_("walker")
                        .then(Commands.m_82127_("spawn")
                                .then(Commands.m_82129_("preset", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82970_(WalkerPresets.NAMES, b))
                                        .executes(c -> walker(c, c.getSource().m_81371_()))
                                        .then(Commands.m_82129_("pos", Vec3Argument.m_120841_())
                                                .executes(c -> walker(c, Vec3Argument.m_120844_(c, "pos"))))))
                        .then(Commands.m_82127_("assemble")
                                .then(Commands.m_82129_("legs", IntegerArgumentType.integer(2, 8))
                                        .then(Commands.m_82129_("body", IntegerArgumentType.integer(1))
                                                .then(Commands.m_82129_("thigh", IntegerArgumentType.integer(1))
                                                        .then(Commands.m_82129_("shin", IntegerArgumentType.integer(1))
                                                                .executes(c -> assemble(c, 0))
                                                                .then(Commands.m_82129_("foot", IntegerArgumentType.integer(1))
                                                                        .executes(c -> assemble(c, IntegerArgumentType.getInteger(c, "foot")))))))))));
    }

    /** Spawns a walker from a named preset, four blocks above the given position. */
    private static int walker(CommandContext<CommandSourceStack> c, Vec3 pos) {
        String preset = StringArgumentType.getString(c, "preset");
        ServerLevel level = c.getSource().m_81372_();
        if (QuantumDimension.is(level)) {
            c.getSource().m_81352_(Component.m_237115_("message.rkdquantum.in_quantum"));
            return 0;
        }
        // Takes the yaw from the source's rotation, so the walker faces the way the command source
        // faces.
        float yaw = c.getSource().m_81376_().f_82471_;
        // The entity running the command, if any, owns the walker.
        UUID owner = c.getSource().m_81373_() != null ? c.getSource().m_81373_().m_20148_() : null;
        // A null result is reported as an unknown preset, together with the comma-joined list of
        // valid names.
        QuantumProjection walker = WalkerPresets.spawn(level, preset, pos.m_82520_(0, 4, 0), yaw, owner);
        if (walker == null) {
            c.getSource().m_81352_(Component.m_237110_("command.rkdquantum.walker.unknown",
                    String.join(", ", WalkerPresets.NAMES)));
            return 0;
        }
        // The leg count comes from the spawned walker's spec, not from the command. The true flag
        // also broadcasts the message to other operators.
        c.getSource().m_288197_(() -> Component.m_237110_("command.rkdquantum.walker.spawned", preset, walker.walker().spec.legs), true);
        return 1;
    }

    /** Assembles a walker from crafts: body, thigh, shin and optionally foot are craft ids,
     *  legs must be even. */
    private static int assemble(CommandContext<CommandSourceStack> c, int foot) {
        int legs = IntegerArgumentType.getInteger(c, "legs");
        // For example, legs 3 passes the 2 to 8 range of the argument but is rejected here.
        if (legs % 2 != 0) {
            c.getSource().m_81352_(Component.m_237115_("command.rkdquantum.walker.legs"));
            return 0;
        }
        if (QuantumDimension.is(c.getSource().m_81372_())) {
            c.getSource().m_81352_(Component.m_237115_("message.rkdquantum.in_quantum"));
            return 0;
        }
        // A null spec is reported as an unknown craft, so any of the given ids not resolving ends
        // the command here.
        WalkerSpec spec = WalkerPresets.assemble(c.getSource().m_81377_(), legs,
                IntegerArgumentType.getInteger(c, "body"),
                IntegerArgumentType.getInteger(c, "thigh"),
                IntegerArgumentType.getInteger(c, "shin"), foot);
        if (spec == null) {
            c.getSource().m_81352_(Component.m_237115_("command.rkdquantum.unknown"));
            return 0;
        }
        Vec3 at = c.getSource().m_81371_();
        // The body id is read again and passed as the walker's craft. It is raised by
        // spec.standHeight above the source, unlike preset walkers, which use a fixed 4 blocks.
        QuantumProjection walker = WalkerPresets.spawn(c.getSource().m_81372_(),
                IntegerArgumentType.getInteger(c, "body"), spec,
                at.m_82520_(0, spec.standHeight, 0), c.getSource().m_81376_().f_82471_);
        // Assembled walkers have no preset name, so the message shows the craft id in its place,
        // for example "#7".
        c.getSource().m_288197_(() -> Component.m_237110_(
                "command.rkdquantum.walker.spawned", "#" + walker.craftId(), legs), true);
        return 1;
    }

    /**
     * Collects the projections bound to craftId across all loaded levels, in level iteration
     * order. The list may be empty. Each call walks every projection on the server, and list()
     * calls it once per craft.
     */
    private static List<QuantumProjection> projections(MinecraftServer server, int craftId) {
        List<QuantumProjection> found = new ArrayList<>();
        for (ServerLevel level : server.m_129785_())
            for (QuantumProjection projection : Projections.of(level))
                if (projection.craftId() == craftId) found.add(projection);
        return found;
    }

    /**
     * Returns the number of crafts, or 0 with an empty-list message when there are none.
     */
    private static int list(CommandContext<CommandSourceStack> c) {
        var server = c.getSource().m_81377_();
        var crafts = CraftRegistry.get(server).all();
        if (crafts.isEmpty()) {
            c.getSource().m_288197_(() -> Component.m_237115_("command.rkdquantum.list.empty"), false);
            return 0;
        }
        for (Craft craft : crafts) {
            var snap = ServerCrafts.get(server, craft.id);
            List<QuantumProjection> projections = projections(server, craft.id);
            // Each projection contributes its dimension id and block position, joined by "; ", for
            // example "minecraft:overworld 10, 64, -5; minecraft:the_nether 3, 70, 8". No
            // projections gives "-".
            String where = projections.isEmpty() ? "-" : projections.stream()
                    .map(p -> p.m_9236_().m_46472_().m_135782_() + " " + BlockPos.m_274446_(p.m_20182_()).m_123344_())
                    .reduce((a, b) -> a + "; " + b).orElse("-");
            // A craft without a loaded snapshot is shown as having 0 blocks.
            int blocks = snap == null ? 0 : snap.blockCount();
            c.getSource().m_288197_(() -> Component.m_237110_(
                    "command.rkdquantum.list.entry", craft.id, craft.name, blocks, where), false);
        }
        return crafts.size();
    }

    private static int tpToCraft(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        // Throws a syntax exception when the source is not a player, so console use fails before
        // anything is stored.
        ServerPlayer player = c.getSource().m_81375_();
        Craft craft = CraftRegistry.get(c.getSource().m_81377_()).get(IntegerArgumentType.getInteger(c, "id"));
        ServerLevel quantum = QuantumDimension.level(c.getSource().m_81377_());
        // Also fails when the quantum dimension level is not loaded, since there would be nowhere
        // to teleport to.
        if (craft == null || quantum == null) {
            c.getSource().m_81352_(Component.m_237115_("command.rkdquantum.unknown"));
            return 0;
        }
        // Remember the way back in the player's persistent data, unless already in the quantum dimension.
        if (!QuantumDimension.is(player.m_9236_())) {
            CompoundTag back = new CompoundTag();
            back.m_128359_("Dim", player.m_9236_().m_46472_().m_135782_().toString());
            back.m_128347_("X", player.m_20185_());
            back.m_128347_("Y", player.m_20186_());
            back.m_128347_("Z", player.m_20189_());
            player.getPersistentData().m_128365_("rkdquantum_return", back);
        }
        // Aims at the horizontal centre of the craft's local bounds, two blocks above its top, and
        // converts that to quantum coordinates. Example: min x 0, max x 5 gives (0+5)/2 = 2 by
        // integer division, and max y 10 gives y 12.
        BlockPos top = craft.toQuantum(new BlockPos(
                (craft.min.m_123341_() + craft.max.m_123341_()) / 2,
                craft.max.m_123342_() + 2,
                (craft.min.m_123343_() + craft.max.m_123343_()) / 2));
        // Adding 0.5 centres the player on the block. Yaw and pitch are kept as they are.
        player.m_8999_(quantum, top.m_123341_() + 0.5, top.m_123342_(), top.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        return 1;
    }

    private static int back(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().m_81375_();
        // An absent entry reads as an empty tag, which sends the player to the fallback below.
        CompoundTag back = player.getPersistentData().m_128469_("rkdquantum_return");
        // A stored dimension id that no longer resolves to a loaded level also yields null and the
        // spawn fallback.
        ServerLevel level = back.m_128456_() ? null : c.getSource().m_81377_()
                .m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(back.m_128461_("Dim"))));
        if (level == null) {
            // falling back to the overworld spawn
            level = c.getSource().m_81377_().m_129783_();
            BlockPos spawn = level.m_220360_();
            player.m_8999_(level, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            return 1;
        }
        // The stored tag is not removed, so running the command again returns to the same point.
        player.m_8999_(level, back.m_128459_("X"), back.m_128459_("Y"), back.m_128459_("Z"), player.m_146908_(), player.m_146909_());
        return 1;
    }

    private static int despawn(CommandContext<CommandSourceStack> c) {
        int id = IntegerArgumentType.getInteger(c, "id");
        // An id with no projections still reports success with a count of 0 and returns 0.
        var projections = projections(c.getSource().m_81377_(), id);
        // Eject any riders before removing each projection.
        projections.forEach(p -> { p.m_20153_(); p.m_146870_(); });
        c.getSource().m_288197_(() -> Component.m_237110_(
                "command.rkdquantum.despawned", projections.size(), id), true);
        return projections.size();
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 pos) {
        int id = IntegerArgumentType.getInteger(c, "id");
        Craft craft = CraftRegistry.get(c.getSource().m_81377_()).get(id);
        ServerLevel level = c.getSource().m_81372_();
        if (craft == null || QuantumDimension.is(level)) {
            c.getSource().m_81352_(Component.m_237115_("command.rkdquantum.unknown"));
            return 0;
        }
        QuantumProjection projection = new QuantumProjection(ModRegistry.PROJECTION.get(), level);
        projection.setCraftId(id);
        // A summoned projection always starts with yaw 0, whatever way the source faces.
        projection.setPose(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0);
        level.m_7967_(projection);
        // The count is taken after the entity is added, so it includes the new copy: with one
        // existing projection it reports 2.
        int copies = projections(c.getSource().m_81377_(), id).size();
        c.getSource().m_288197_(() -> Component.m_237110_(
                "command.rkdquantum.summoned", id, copies), true);
        return 1;
    }

    /**
     * Compares dimension keys by reference, which matches equal dimensions because resource keys
     * are interned.
     */
    private static boolean sameDim(Level a, Level b) {
        return a.m_46472_() == b.m_46472_();
    }
}
