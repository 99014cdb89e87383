/*
 * Handles the shipyard item's interactions: clicking blocks stores two selection corners in the
 * stack's tag, and sneaking, whether on a block or in the air, hands that selection to
 * CraftCapture on the server. A right-click in the air without sneaking flips the stored MOVE/COPY
 * mode. The corners and the mode live only in the stack's NBT, so every step reads and writes the
 * stack rather than item fields. State changes happen only on the server side; the client side
 * just returns the sided result. Config permissions gate capture and decide the default mode.
 */
package de.peldedor.quantum.item;

import de.peldedor.quantum.Config;
import de.peldedor.quantum.craft.CraftCapture;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/** Shipyard: mark corners by right-clicking blocks, capture shell by sneaking. Mode for MOVE/COPY cycled by empty right-click. */
public class ShipyardItem extends Item {

    public ShipyardItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns null when the stack has no tag or has no entry under key; otherwise it decodes the
     * stored position.
     */
    public static @Nullable BlockPos corner(ItemStack stack, String key) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(key) ? NbtUtils.m_129239_(tag.m_128469_(key)) : null;
    }

    /** No "Mode" tag until the player cycles → the next capture decides COPY depending on permission. */
    public static @Nullable CraftCapture.Mode mode(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_("Mode")) return null;
        // Any stored value other than "COPY" reads as MOVE.
        return "COPY".equals(tag.m_128461_("Mode")) ? CraftCapture.Mode.COPY : CraftCapture.Mode.MOVE;
    }

    /**
     * A null corner removes its key, so setCorners(stack, null, null) clears the whole selection,
     * as happens after a successful capture.
     */
    public static void setCorners(ItemStack stack, @Nullable BlockPos a, @Nullable BlockPos b) {
        CompoundTag tag = stack.m_41784_();
        if (a == null) tag.m_128473_("A");
        else tag.m_128365_("A", NbtUtils.m_129224_(a));
        if (b == null) tag.m_128473_("B");
        else tag.m_128365_("B", NbtUtils.m_129224_(b));
    }

    public static void setMode(ItemStack stack, CraftCapture.Mode mode) {
        stack.m_41784_().m_128359_("Mode", mode.name());
    }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Player player = ctx.m_43723_();
        if (player == null) return InteractionResult.PASS;

        if (player.m_36341_()) {
            if (!ctx.m_43725_().f_46443_) create((ServerPlayer) player, ctx.m_43722_());
            return InteractionResult.m_19078_(ctx.m_43725_().f_46443_);
        }

        if (!ctx.m_43725_().f_46443_) {
            ItemStack stack = ctx.m_43722_();
            BlockPos a = corner(stack, "A");
            BlockPos b = corner(stack, "B");
            BlockPos p = ctx.m_8083_();
            // Corner A is set when nothing is stored yet or when both corners are already set, so
            // a third click starts a fresh selection; otherwise the click completes B. Example:
            // with A at (0,64,0), a click on (4,66,-2) reports a size of 5×3×3.
            if (a == null || b != null) {
                setCorners(stack, p, null);
                player.m_5661_(Component.m_237110_("message.rkdquantum.corner_a", p.m_123344_()), true);
            } else {
                setCorners(stack, a, p);
                player.m_5661_(Component.m_237110_("message.rkdquantum.corner_b", p.m_123344_(),
                        Math.abs(p.m_123341_() - a.m_123341_()) + 1,
                        Math.abs(p.m_123342_() - a.m_123342_()) + 1,
                        Math.abs(p.m_123343_() - a.m_123343_()) + 1), true);
            }
        }
        return InteractionResult.m_19078_(ctx.m_43725_().f_46443_);
    }

    /** Empty right-click: toggles MOVE/COPY; sneaking captures instead. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            if (player.m_36341_()) {
                create((ServerPlayer) player, stack);
            } else {
                // The toggle starts from the effective mode, not the raw tag, so the first click
                // on an untagged stack flips away from the permission-based default: a player
                // allowed to copy goes from COPY to MOVE.
                CraftCapture.Mode next = effectiveMode((ServerPlayer) player, stack) == CraftCapture.Mode.MOVE
                        ? CraftCapture.Mode.COPY
                        : CraftCapture.Mode.MOVE;
                setMode(stack, next);
                player.m_5661_(Component.m_237115_("message.rkdquantum.mode." + next.name().toLowerCase()), true);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    private static void create(ServerPlayer player, ItemStack stack) {
        BlockPos a = corner(stack, "A");
        BlockPos b = corner(stack, "B");
        if (a == null || b == null) {
            player.m_5661_(Component.m_237115_("message.rkdquantum.no_selection"), true);
            return;
        }
        CraftCapture.Mode mode = effectiveMode(player, stack);
        // Capture needs the create permission, and COPY also needs the copy permission; because
        // the mode is resolved first, an untagged stack held by a player without copy permission
        // has already fallen back to MOVE and passes this check.
        if (!allowed(player, Config.CREATE_PERMISSION.get())
                || mode == CraftCapture.Mode.COPY && !allowed(player, Config.COPY_PERMISSION.get())) {
            player.m_5661_(Component.m_237115_("message.rkdquantum.no_permission").m_130940_(ChatFormatting.RED), true);
            return;
        }

        CraftCapture.Result r = CraftCapture.capture((ServerLevel) player.m_9236_(), a, b, mode,
                player.m_20148_(), Config.MAX_SIZE.get(), Config.MAX_BLOCKS.get());
        // On failure the corners stay in place, so the player can retry without selecting again.
        if (r.error() != null) {
            player.m_5661_(r.error().m_6881_().m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Clearing the corners only after success means the next block click starts a new
        // selection at corner A.
        setCorners(stack, null, null);
        player.m_5661_(Component.m_237110_("message.rkdquantum.created", r.craft().name), true);
    }

    /** Without mode tag: COPY when allowed, otherwise MOVE. */
    public static CraftCapture.Mode effectiveMode(ServerPlayer player, ItemStack stack) {
        CraftCapture.Mode m = mode(stack);
        // An explicit Mode tag always wins; only an untagged stack depends on the player's copy
        // permission.
        return m != null ? m : allowed(player, Config.COPY_PERMISSION.get()) ? CraftCapture.Mode.COPY : CraftCapture.Mode.MOVE;
    }

    public static boolean allowed(ServerPlayer player, Config.Permission permission) {
        // OPS needs permission level 2, while CREATIVE accepts either creative mode or that same
        // level.
        return switch (permission) {
            case ALL -> true;
            case OPS -> player.m_20310_(2);
            case CREATIVE -> player.m_7500_() || player.m_20310_(2);
        };
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.rkdquantum.shipyard.tip1").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("item.rkdquantum.shipyard.tip2").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("item.rkdquantum.shipyard.tip3").m_130940_(ChatFormatting.GRAY));
        CraftCapture.Mode m = mode(stack);
        // Untagged stacks show a "default" mode line, because their mode is only resolved per
        // player at capture time.
        lines.add(Component.m_237115_("message.rkdquantum.mode." + (m == null ? "default" : m.name().toLowerCase()))
                .m_130940_(ChatFormatting.AQUA));
    }
}
