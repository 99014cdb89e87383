package de.peldedor.quantum.server;

import de.peldedor.quantum.Config;
import de.peldedor.quantum.RkdQuantum;
import de.peldedor.quantum.block.HelmBlock;
import de.peldedor.quantum.craft.Craft;
import de.peldedor.quantum.craft.CraftMode;
import de.peldedor.quantum.craft.CraftRegistry;
import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.network.InteractMessage;
import de.peldedor.quantum.projection.Projections;
import de.peldedor.quantum.projection.QuantumProjection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Clearable;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Server side of clicks on a projection: a click at local coordinates on the projection is
 *  applied to the same local coordinates of the craft in the quantum dimension.
 *
 *  Breaking is checked against {@link BlockState#getDestroyProgress}: the time since the
 *  break started has to roughly match the expected mining time, or the click is ignored. */
public final class ProjectionInteractions {
    private ProjectionInteractions() {}

    /** Whether a block entity on a craft is still in use range: the player has to be within
     *  8 blocks of a projection of that craft. */
    public static boolean stillValid(BlockEntity blockEntity, Player player) {
        // Only a block entity that is still the one registered at its own position in a server
        // level counts. A removed or replaced one is never in range.
        if (!(blockEntity.m_58904_() instanceof ServerLevel level)
                || level.m_7702_(blockEntity.m_58899_()) != blockEntity) return false;
        Craft craft = CraftRegistry.get(level.m_7654_()).at(blockEntity.m_58899_());
        if (craft == null) return false;
        BlockPos local = craft.toLocal(blockEntity.m_58899_());
        for (QuantumProjection projection : Projections.of(player.m_9236_())) {
            if (projection.craftId() != craft.id) continue;
            var snap = projection.snapshot();
            // The distance is squared, so 64 means within 8 blocks of the block's centre as placed
            // by this projection. Any one projection of the craft is enough.
            if (snap != null && player.m_20238_(
                    projection.pose().toWorld(Vec3.m_82512_(local), snap.pivot)) <= 64) return true;
        }
        return false;
    }

    @Nullable
    public static Object debugBreaking(UUID player) { return BREAKING.get(player); }

    private record Breaking(int entityId, BlockPos local, long startTick) {}
    /**
     * This map is keyed by player UUID and holds at most one pending break per player. START_BREAK
     * overwrites the entry and BREAK consumes it.
     */
    private static final Map<UUID, Breaking> BREAKING = new HashMap<>();
    private static final boolean DEBUG = Boolean.getBoolean("rkdquantum.uitest");

    public static void handle(ServerPlayer player, InteractMessage msg) {
        // The entity is looked up in the player's own level, so a projection in another dimension
        // is never found.
        Entity entity = player.m_9236_().m_6815_(msg.entityId());
        if (!(entity instanceof QuantumProjection projection) || player.m_5833_()) return;
        var snap = projection.snapshot();
        Craft craft = CraftRegistry.get(player.f_8924_).get(projection.craftId());
        ServerLevel level = QuantumDimension.level(player.f_8924_);
        if (snap == null || craft == null || level == null) return;

        var pose = projection.pose();
        Vec3 worldHit = pose.toWorld(msg.localHit(), snap.pivot);
        // With a block reach of 4.5 the limit is 6 blocks, compared against a squared distance of
        // 36.
        double reach = player.getBlockReach() + 1.5;
        if (player.m_146892_().m_82557_(worldHit) > reach * reach) {
            if (DEBUG) RkdQuantum.LOGGER.info("[rkdquantum] {} out of reach: {} > {}", msg.action(),
                    Math.sqrt(player.m_146892_().m_82557_(worldHit)), reach);
            return;
        }
        // The clicked block has to be the one under the hit point.
        if (Vec3.m_82512_(msg.local()).m_82557_(msg.localHit()) > 1.0) {
            if (DEBUG) RkdQuantum.LOGGER.info("[rkdquantum] {} block {} does not match hit {}", msg.action(),
                    msg.local(), msg.localHit());
            return;
        }

        BlockPos qpos = craft.toQuantum(msg.local());
        BlockState state = level.m_8055_(qpos);
        // The hit is rebuilt in quantum-dimension coordinates, the craft origin plus the local
        // hit, so block and item code sees a hit on the real block.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82528_(craft.origin).m_82549_(msg.localHit()), msg.face(), qpos, false);

        switch (msg.action()) {
            case USE -> use(player, projection, level, craft, state, hit, msg);
            case START_BREAK -> {
                BREAKING.put(player.m_20148_(), new Breaking(projection.m_19879_(), msg.local(), player.m_284548_().m_46467_()));
            }
            case BREAK -> destroy(player, projection, level, craft, state, qpos, worldHit, msg);
        }
    }

    private static void use(ServerPlayer player, QuantumProjection projection, ServerLevel level, Craft craft,
            BlockState state, BlockHitResult hit, InteractMessage msg) {
        if (state.m_60734_() instanceof HelmBlock) {
            // Sneaking with an empty hand cycles the helm mode; otherwise the player takes the helm.
            if (player.m_36341_() && player.m_21120_(msg.hand()).m_41619_()) {
                CraftMode next = state.m_61143_(HelmBlock.MODE).next();
                // Flag 3 updates neighbours and sends the change to clients.
                level.m_7731_(hit.m_82425_(), state.m_61124_(HelmBlock.MODE, next), 3);
                player.m_5661_(HelmBlock.modeMessage(next), true);
                ServerCrafts.markDirty(craft.id);
            } else if (projection.m_20197_().isEmpty() && !player.m_20159_()) {
                // The pilot rides the projection itself.
                player.m_7998_(projection, true);
                player.m_5661_(Component.m_237115_("message.rkdquantum.helm_taken"), true);
            }
            return;
        }
        // Beds and respawn anchors are not supported on a projection.
        if (state.m_60734_() instanceof BedBlock
                || state.m_60734_() instanceof RespawnAnchorBlock) {
            player.m_5661_(Component.m_237115_("message.rkdquantum.not_supported"), true);
            return;
        }
        ItemStack stack = player.m_21120_(msg.hand());
        // Turn the player into the craft's frame for the interaction, so facing-dependent
        // placements match the craft's orientation.
        float yaw = player.m_146908_();
        float yawBefore = player.f_19859_;
        // This maps world yaw into the craft's frame. For example, a player at yaw 90 on a craft
        // turned by 90 acts as yaw 0. The previous-yaw field is set as well, so code reading
        // either field sees the craft-frame value.
        player.m_146922_(yaw - projection.craftYaw());
        player.f_19859_ = player.m_146908_();
        InteractionResult result = InteractionResult.PASS;
        try {
            // Sneaking with an item in either hand skips using the block, as in vanilla.
            boolean skipUse = player.m_36341_() && (!player.m_21205_().m_41619_() || !player.m_21206_().m_41619_());
            if (!skipUse) result = state.m_60664_(level, player, msg.hand(), hit);
            if (!result.m_19077_() && !stack.m_41619_()) {
                ItemStack before = stack.m_41777_();
                result = stack.m_41661_(new UseOnContext(
                        level, player, msg.hand(), stack, hit));
                // In creative mode the stack is put back after a successful use, so placing does
                // not consume it.
                if (player.m_7500_() && result.m_19077_()) player.m_21008_(msg.hand(), before);
            }
        } finally {
            player.m_146922_(yaw);
            player.f_19859_ = yawBefore;
        }
        if (DEBUG) RkdQuantum.LOGGER.info("[rkdquantum] use {} on {} with {} -> {}", hit.m_82425_(), state, stack, result);
        // The hand swings only when the result both consumed the action and asks for a swing.
        if (result.m_19077_() && result.m_19080_()) player.m_21011_(msg.hand(), true);
        ServerCrafts.markDirty(craft.id);
    }

    private static void destroy(ServerPlayer player, QuantumProjection projection, ServerLevel level, Craft craft,
            BlockState state, BlockPos qpos, Vec3 worldHit, InteractMessage msg) {
        if (state.m_60795_() || !Config.ALLOW_BREAKING.get() || !player.m_36326_()) return;
        // A negative destroy speed marks an unbreakable block, and only creative players may break
        // it.
        if (state.m_60800_(level, qpos) < 0 && !player.m_7500_()) return;
        if (!player.m_7500_()) {
            // The entry is removed whether or not the checks pass. Each START_BREAK therefore
            // allows at most one BREAK, and a rejected break needs a new start.
            Breaking breaking = BREAKING.remove(player.m_20148_());
            float perTick = state.m_60625_(player, level, qpos);
            if (perTick <= 0 || breaking == null
                    || breaking.entityId != projection.m_19879_() || !breaking.local.equals(msg.local())) return;
            // For example, a perTick of 0.05 needs 20 ticks, so the break below must come at least
            // 0.7 * 20 - 1 = 13 ticks after the start.
            long needed = (long) Math.ceil(1.0 / perTick);
            // Some slack for latency, but the break must have taken most of the expected time.
            if (player.m_284548_().m_46467_() - breaking.startTick < needed * 0.7 - 1) return;
        }
        BlockEntity blockEntity = level.m_7702_(qpos);
        List<ItemStack> drops = new ArrayList<>();
        if (!player.m_7500_()) {
            ItemStack tool = player.m_21205_();
            // Block drops come only when the block can be harvested with the held tool. Container
            // contents are added regardless.
            if (state.canHarvestBlock(level, qpos, player)) drops.addAll(Block.m_49874_(state, level, qpos, blockEntity, player, tool));
            // Container contents are dropped as well; shulker boxes keep theirs in the item.
            if (blockEntity instanceof Container container
                    && !(state.m_60734_() instanceof ShulkerBoxBlock)) {
                // Copies are taken because Clearable empties the container below. Without the copy
                // the dropped stacks would be emptied too.
                for (int i = 0; i < container.m_6643_(); i++) if (!container.m_8020_(i).m_41619_()) drops.add(container.m_8020_(i).m_41777_());
            }
            // The tool takes mining wear only outside creative mode.
            tool.m_41686_(level, state, qpos, player);
        }
        // The contents are in the drops list now; clear them so they are not dropped twice.
        Clearable.m_18908_(blockEntity);
        level.m_46796_(2001, qpos, Block.m_49956_(state));
        // The block is replaced by its fluid's block, so a waterlogged block leaves its water
        // behind.
        level.m_7731_(qpos, state.m_60819_().m_76188_(), 3);
        // Drops spawn at the hit point in the projection's world, where the player is, not in the
        // quantum dimension.
        BlockPos dropAt = BlockPos.m_274446_(worldHit);
        for (ItemStack drop : drops) Block.m_49840_(player.m_9236_(), dropAt, drop);
        ServerCrafts.markDirty(craft.id);
    }
}
