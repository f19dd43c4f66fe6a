/*
 * Accessor mixin that exposes the fishing hook's private biting flag as beacon$hasCaughtFish, so
 * other code can read it directly.
 */
package net.melvilia.mixin;

import net.minecraft.world.entity.projectile.FishingHook;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the private {@code biting} field of the fishing hook. */
@Mixin(FishingHook.class)
public interface FishingHookAccessor {
	@Accessor("biting")
	boolean beacon$hasCaughtFish();
}
