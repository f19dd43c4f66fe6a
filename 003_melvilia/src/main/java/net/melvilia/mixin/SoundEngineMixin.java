/*
 * Lets the SoundMuter module veto sounds before SoundEngine plays them.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.utility.SoundMuter;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundEngine.class)
public abstract class SoundEngineMixin {

    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void beacon$mute(SoundInstance instance, CallbackInfoReturnable<SoundEngine.PlayResult> cir) {
        // Null before Beacon exists. No enabled check is made here, so shouldCancel alone decides.
        SoundMuter mod = Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(SoundMuter.class) : null;
        // Setting a null result cancels play, so the sound never starts and callers get null
        // instead of a PlayResult.
        if (mod != null && mod.shouldCancel(instance)) cir.setReturnValue(null);
    }
}
