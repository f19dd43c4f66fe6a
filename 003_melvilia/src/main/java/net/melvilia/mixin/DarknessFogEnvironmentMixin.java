/*
 * Lets AntiBlind switch off the Darkness effect's part in rendering, covering both its fog setup
 * and its darkness adjustment. Both hooks re-run the same check on every call. Nothing is cached,
 * so toggling the module takes effect on the next frame.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.AntiBlind;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.DarknessFogEnvironment;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Removes Darkness-effect fog and darkness modification when AntiBlind is on.
 */
@Mixin(DarknessFogEnvironment.class)
public abstract class DarknessFogEnvironmentMixin {
	/**
	 * Returns false when there is no Beacon instance or no AntiBlind module, which leaves vanilla
	 * behaviour in place.
	 */
	private static boolean beacon$shouldSuppress() {
		AntiBlind mod = Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(AntiBlind.class) : null;
		return mod != null && mod.shouldRemoveDarkness();
	}

	@Inject(method = "setupFog", at = @At("HEAD"), cancellable = true)
	private void beacon$setupFog(FogData fogData, Camera camera, ClientLevel level, float viewDistance, DeltaTracker deltaTracker, CallbackInfo ci) {
		if (beacon$shouldSuppress()) {
			// Cancelling at HEAD means this environment makes no changes to fogData.
			ci.cancel();
		}
	}

	@Inject(method = "getModifiedDarkness", at = @At("HEAD"), cancellable = true)
	private void beacon$getModifiedDarkness(LivingEntity entity, float effectBrightness, float darknessFactor, CallbackInfoReturnable<Float> cir) {
		if (beacon$shouldSuppress()) {
			// The incoming brightness is returned as it is, so darknessFactor has no effect.
			cir.setReturnValue(effectBrightness);
		}
	}
}
