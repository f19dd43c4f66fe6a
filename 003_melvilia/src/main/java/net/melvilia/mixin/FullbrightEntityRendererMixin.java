/*
 * Raises the sky and block light levels that entity rendering reads, so entities can be drawn
 * brighter than their surroundings. Each of the two return-value hooks takes the larger of the
 * vanilla level and the Fullbright module's luminance for that layer, so it can only raise a
 * level, never lower it. The shared lookup yields null when the mod, its module manager or the
 * module is missing, and vanilla's value then stands.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.Fullbright;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public abstract class FullbrightEntityRendererMixin<T extends Entity, S extends EntityRenderState> {

    @Inject(method = "getSkyLightLevel", at = @At("RETURN"), cancellable = true)
    private void beacon$skyLight(T entity, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        Fullbright module = beacon$module();
        if (module != null) {
            cir.setReturnValue(Math.max(module.getLuminance(LightLayer.SKY), cir.getReturnValue()));
        }
    }

    @Inject(method = "getBlockLightLevel", at = @At("RETURN"), cancellable = true)
    private void beacon$blockLight(T entity, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        Fullbright module = beacon$module();
        if (module != null) {
            cir.setReturnValue(Math.max(module.getLuminance(LightLayer.BLOCK), cir.getReturnValue()));
        }
    }

    /**
     * No enabled check happens here, so whether any light is added depends only on what
     * getLuminance returns.
     */
    private static Fullbright beacon$module() {
        return Beacon.getInstance() != null && Beacon.getInstance().getModuleManager() != null
                ? Beacon.getInstance().getModuleManager().getByClass(Fullbright.class)
                : null;
    }
}
