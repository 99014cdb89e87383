/*
 * Adds craft-projection collision to every entity's movement: after the stock collide has computed
 * the permitted movement, CraftCollision.collideEntity clips it further against nearby
 * projections, and that result replaces the return value only if it differs.
 */
package de.peldedor.quantum.mixin;

import de.peldedor.quantum.projection.CraftCollision;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Collides entities with the projections of hosted crafts after the vanilla collision has run.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {

    @Inject(method = "collide", at = @At("RETURN"), cancellable = true)
    private void rkdquantum$collideProjections(Vec3 wanted, CallbackInfoReturnable<Vec3> cir) {
        Vec3 result = cir.getReturnValue();
        Vec3 adjusted = CraftCollision.collideEntity((Entity) (Object) this, wanted, result);
        // Comparing by identity works because collideEntity hands back the same result object
        // whenever no projection applies or nothing changed.
        if (adjusted != result) {
            cir.setReturnValue(adjusted);
        }
    }
}
