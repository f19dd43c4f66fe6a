/*
 * After vanilla aligns the camera with its entity each frame, Freecam's interpolated position and
 * rotation replace vanilla's, and the camera is marked detached. While Freecam is active, the
 * maximum zoom distance is forced to 0.
 */
package net.melvilia.mixin;

import net.melvilia.modules.render.Freecam;
import net.minecraft.client.Camera;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Freecam overrides camera position and rotation from the module. */
@Mixin(Camera.class)
public abstract class FreecamMixin {
	@Shadow private boolean detached;
	@Shadow protected abstract void setPosition(Vec3 pos);
	@Shadow protected abstract void setRotation(float yRot, float xRot);

	/**
	 * Injecting at TAIL ensures the override replaces vanilla's placement for the frame.
	 */
	@Inject(method = "alignWithEntity", at = @At("TAIL"))
	private void beacon$freecam(float tickDelta, CallbackInfo ci) {
		Freecam mod = Freecam.get();
		// When Freecam is missing or inactive, vanilla's placement is kept.
		if (mod == null || !mod.isActive()) return;
		setPosition(new Vec3(mod.getX(tickDelta), mod.getY(tickDelta), mod.getZ(tickDelta)));
		setRotation(mod.getYaw(tickDelta), mod.getPitch(tickDelta));
		detached = true;
	}

	@Inject(method = "getMaxZoom", at = @At("HEAD"), cancellable = true)
	private void beacon$freecamNoClip(float distance, CallbackInfoReturnable<Float> cir) {
		if (Freecam.active()) {
			// Returns 0 whatever distance is passed in.
			cir.setReturnValue(0f);
		}
	}
}
