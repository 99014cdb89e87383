// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// Hands, movement input and swinging.
public abstract class LivingEntity extends Entity {
    // zza (forward input) and xxa (strafe input)
    public float f_20902_, f_20900_;
    private ItemStack mainHand = ItemStack.f_41583_, offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    public float getStepHeight() {
        return 0.6f;
    }

    // getItemInHand
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? mainHand : offHand;
    }

    // getMainHandItem / getOffhandItem
    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    // setItemInHand
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    // swing(hand, updateSelf)
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    /**
     * The two-argument swing above is empty here, so no arm swing starts and no client is told,
     * unlike Minecraft's LivingEntity.
     */
    public void m_6674_(InteractionHand hand) {
        m_21011_(hand, false);
    }
}
