// Stand-in for Minecraft's BaseContainerBlockEntity.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

// A fixed number of item slots, saved as an "Items" list.
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;
    // Stand-in only: how often it was opened
    public int openCount;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = new ItemStack[size];
        m_6211_();
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Out-of-range slots give the empty stack here, whereas Minecraft's containers throw.
        return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6211_() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    // stillValid: in its level and within 8 blocks
    @Override
    public boolean m_6542_(Player player) {
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this && player.m_20238_(Vec3.m_82512_(f_58858_)) <= 64.0;
    }

    @Override
    public void m_5856_(Player player) {
        openCount++;
    }

    /**
     * Only the slots are read here, whereas Minecraft also reads the lock code and custom name;
     * the save below likewise skips them.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        m_6211_();
        for (Tag t : tag.m_128437_("Items", 10)) {
            CompoundTag entry = (CompoundTag) t;
            int slot = entry.m_128445_("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.m_41712_(entry);
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128344_("Slot", (byte) i);
            items[i].m_41739_(entry);
            list.add(entry);
        }
        tag.m_128365_("Items", list);
    }
}
