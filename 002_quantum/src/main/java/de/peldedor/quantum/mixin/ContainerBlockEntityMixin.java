package de.peldedor.quantum.mixin;

import de.peldedor.quantum.craft.QuantumDimension;
import de.peldedor.quantum.server.ProjectionInteractions;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Container block entities of a hosted craft are used by players in another dimension, so their
 * {@code stillValid} test is delegated to {@link ProjectionInteractions#stillValid}, which measures
 * against the projected position instead of the block's position in the hosting dimension.
 */
@Mixin({RandomizableContainerBlockEntity.class, AbstractFurnaceBlockEntity.class})
public abstract class ContainerBlockEntityMixin {

    // Injecting at HEAD with cancellable lets setReturnValue skip the stock stillValid body
    // entirely; returning without setting a value leaves the stock test to run.
    @Inject(method = "stillValid", at = @At("HEAD"), cancellable = true)
    private void rkdquantum$projectedStillValid(Player player, CallbackInfoReturnable<Boolean> cir) {
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.m_58904_();
        // A null level also falls through to the stock test, so ProjectionInteractions.stillValid
        // only ever sees a block entity with a level.
        if (level == null || level.f_46443_ || !QuantumDimension.is(level)
                || player.m_9236_() == level) {
            return; // not a hosted craft, or the player is in the same dimension — stock logic applies
        }
        // The projected result replaces the stock answer in both directions, closing as well as
        // keeping the menu open.
        cir.setReturnValue(ProjectionInteractions.stillValid(self, player));
    }
}
