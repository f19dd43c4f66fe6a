/*
 * Takes over the hurt-camera shake when DamageTilt is enabled. The module either cancels the shake
 * entirely or reproduces the same roll with its angle scaled by the module's intensity. When the
 * module is absent or disabled, vanilla runs untouched.
 */
package net.melvilia.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.melvilia.Beacon;
import net.melvilia.modules.render.DamageTilt;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Removes or scales vanilla hurt-camera shake when DamageTilt is enabled. */
@Mixin(GameRenderer.class)
public abstract class DamageTiltMixin {
	@Inject(method = "bobHurt", at = @At("HEAD"), cancellable = true)
	private void beacon$bobHurt(CameraRenderState cameraState, PoseStack matrices, CallbackInfo ci) {
		if (!((Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(DamageTilt.class) : null) instanceof DamageTilt mod)
				|| !mod.isEnabled()) {
			return;
		}
		if (mod.shouldOverride()) {
			ci.cancel();
			return;
		}
		// Leaving without cancelling lets vanilla run for non-living camera entities or a negative
		// hurt time.
		if (!cameraState.entityRenderState.isLiving) return;
		float hurt = cameraState.entityRenderState.hurtTime;
		if (hurt < 0.0f) return;
		// Hurt time is normalised by duration and shaped by sin(t⁴·π), which rises and falls back
		// to 0. For example, t = 0.5 gives sin(π/16) ≈ 0.195.
		hurt /= cameraState.entityRenderState.hurtDuration;
		hurt = (float) Math.sin(hurt * hurt * hurt * hurt * Math.PI);
		float hurtDir = cameraState.entityRenderState.hurtDir;
		ci.cancel();
		// The pose is rotated into the hurt direction, rolled about Z, then rotated back, so the
		// roll happens around the damage direction. The roll peaks at 14 degrees times
		// intensity01.
		matrices.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(-hurtDir)));
		float tiltAmount = (float) (-hurt * 14.0 * mod.intensity01());
		matrices.mulPose(new Matrix4f().rotation(Axis.ZP.rotationDegrees(tiltAmount)));
		matrices.mulPose(new Matrix4f().rotation(Axis.YP.rotationDegrees(hurtDir)));
	}
}
