/*
 * Hides chosen potion effects for the AntiBlind module by answering two LivingEntity queries at
 * HEAD, before vanilla runs. hasEffect reports false for blindness or darkness, and
 * getEffectBlendFactor reports 0 for nausea or darkness. Each applies only when the module is
 * enabled and its matching option is on; any other effect falls through to vanilla.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.AntiBlind;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    /**
     * No entity check is made, so the answer changes for every living entity this is called on,
     * not only the local player.
     */
    @Inject(method = "hasEffect", at = @At("HEAD"), cancellable = true)
    private void beacon$hasEffect(Holder<MobEffect> effect, CallbackInfoReturnable<Boolean> cir) {
        AntiBlind mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(AntiBlind.class)
                : null;
        if (mod == null || !mod.isEnabled()) {
            return;
        }
        if (effect == MobEffects.BLINDNESS && mod.shouldRemoveBlindness()) {
            cir.setReturnValue(false);
        } else if (effect == MobEffects.DARKNESS && mod.shouldRemoveDarkness()) {
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "getEffectBlendFactor", at = @At("HEAD"), cancellable = true)
    private void beacon$getEffectBlendFactor(Holder<MobEffect> effect, float partialTick,
                                             CallbackInfoReturnable<Float> cir) {
        AntiBlind mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(AntiBlind.class)
                : null;
        if (mod == null || !mod.isEnabled()) {
            return;
        }
        // Blindness has no branch here, so its blend factor stays vanilla's; only nausea and
        // darkness are forced to 0.
        if (effect == MobEffects.NAUSEA && mod.shouldRemoveNausea()) {
            cir.setReturnValue(0f);
        } else if (effect == MobEffects.DARKNESS && mod.shouldRemoveDarkness()) {
            cir.setReturnValue(0f);
        }
    }
}
