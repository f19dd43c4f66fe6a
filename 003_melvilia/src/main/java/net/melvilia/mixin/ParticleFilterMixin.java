/*
 * Cancels particle creation for types that the ParticleFilter module hides. When the module is
 * enabled and rejects the options' type, createParticle returns null before vanilla builds
 * anything.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.ParticleFilter;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin to filter particles at the ParticleEngine level
 */
@Mixin(ParticleEngine.class)
public abstract class ParticleFilterMixin {
	
	@Inject(method = "createParticle", at = @At("HEAD"), cancellable = true)
	private void beacon$filterParticle(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz, CallbackInfoReturnable<Particle> cir) {
		// Resolves to null before Beacon exists, which the next check treats like a disabled
		// module.
		ParticleFilter mod = Beacon.getInstance() != null
			? Beacon.getInstance().getModuleManager().getByClass(ParticleFilter.class) : null;
		if (mod == null || !mod.isEnabled()) return;
		
		ParticleType<?> type = options.getType();
		if (mod.shouldHide(type)) {
			// Setting the return value cancels the method, so the vanilla code after the head
			// never runs.
			cir.setReturnValue(null);
		}
	}
}
