/*
 * Injects at the head of four ServerLevel methods. Each hook first checks QuantumDimension.is on
 * the level, so only calls inside the quantum level reach QuantumRelay or ServerCrafts. The hooks
 * never cancel, so the sound, event, particles or block update still happen in the quantum level
 * itself as well.
 */
package de.peldedor.quantum.mixin;

import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.craft.ServerCrafts;
import de.peldedor.quantum.server.QuantumRelay;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hooks of the quantum level, where the real blocks of every craft stand: sounds, level events and
 * particles made there are replayed at the craft's projections ({@link QuantumRelay}), and a block
 * changed there by anyone marks its craft dirty ({@link ServerCrafts#onBlockChanged}). Other levels
 * are left alone.
 */
@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    /**
     * The descriptor pins one overload: player, position, sound holder, source, volume, pitch and
     * seed. Other playSeededSound overloads are not hooked here.
     */
    @Inject(method = "playSeededSound(Lnet/minecraft/world/entity/player/Player;DDDLnet/minecraft/core/Holder;"
            + "Lnet/minecraft/sounds/SoundSource;FFJ)V", at = @At("HEAD"))
    private void rkdquantum$relaySound(Player player, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed, CallbackInfo ci) {
        // The cast through Object is how a mixin reaches the target instance; the mixin class
        // itself is not a ServerLevel type.
        ServerLevel self = (ServerLevel) (Object) this;
        if (QuantumDimension.is(self)) {
            // The player argument is not passed on.
            QuantumRelay.sound(self, x, y, z, sound, source, volume, pitch, seed);
        }
    }

    /**
     * Only the event type, position and data are passed on; the player is not.
     */
    @Inject(method = "levelEvent", at = @At("HEAD"))
    private void rkdquantum$relayLevelEvent(Player player, int type, BlockPos pos, int data, CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        if (QuantumDimension.is(self)) {
            QuantumRelay.levelEvent(self, type, pos, data);
        }
    }

    /**
     * The target returns an int, hence CallbackInfoReturnable; the hook leaves the returned count
     * untouched.
     */
    @Inject(method = "sendParticles(Lnet/minecraft/core/particles/ParticleOptions;DDDIDDDD)I", at = @At("HEAD"))
    private <T extends ParticleOptions> void rkdquantum$relayParticles(T type, double x, double y, double z,
            int count, double dx, double dy, double dz, double speed, CallbackInfoReturnable<Integer> cir) {
        ServerLevel self = (ServerLevel) (Object) this;
        if (QuantumDimension.is(self)) {
            QuantumRelay.particles(self, type, x, y, z, count, dx, dy, dz, speed);
        }
    }

    /**
     * Runs for each block update the level sends out, so changes made directly in the quantum
     * level also mark the craft dirty.
     */
    @Inject(method = "sendBlockUpdated", at = @At("HEAD"))
    private void rkdquantum$markCraftDirty(BlockPos pos, BlockState oldState, BlockState newState, int flags,
            CallbackInfo ci) {
        ServerLevel self = (ServerLevel) (Object) this;
        if (QuantumDimension.is(self)) {
            // Only the position reaches ServerCrafts; the old and new states and the flags are not
            // passed on.
            ServerCrafts.onBlockChanged(self.m_7654_(), pos);
        }
    }
}
