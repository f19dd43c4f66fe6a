/*
 * While Freecam takes over input, isControlledCamera on the local player returns false, so the
 * player reads as not driving the camera. In every other case vanilla's answer stands.
 */
package net.melvilia.mixin;

import net.melvilia.modules.render.Freecam;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Reports the local player as not being the controlled camera while Freecam
 * takes over input.
 */
@Mixin(LocalPlayer.class)
public abstract class FreecamEntityMixin {
	@Inject(method = "isControlledCamera", at = @At("HEAD"), cancellable = true)
	private void beacon$freecamReleasesTheBody(CallbackInfoReturnable<Boolean> cir) {
		Freecam freecam = Freecam.get();
		if (freecam != null && freecam.takesOverInput()) {
			cir.setReturnValue(false);
		}
	}
}
