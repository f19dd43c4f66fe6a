/*
 * Generates a setter that writes straight into MobEffectInstance's duration field at runtime.
 */
package net.melvilia.mixin;

import net.minecraft.world.effect.MobEffectInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MobEffectInstance.class)
public interface MobEffectInstanceAccessor {
	@Accessor("duration")
	void beacon$setDuration(int duration);
}
