/*
 * Turns off the blindness fog while AntiBlind asks for it. Both injections run at the head of
 * their vanilla method and consult the module on every call; when no Beacon instance or module
 * exists, vanilla runs unchanged.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.AntiBlind;
import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.environment.BlindnessFogEnvironment;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlindnessFogEnvironment.class)
public abstract class BlindnessFogEnvironmentMixin {

    private static boolean beacon$shouldSuppress() {
        AntiBlind mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(AntiBlind.class) : null;
        // False unless the module exists and reports that blindness should be removed.
        return mod != null && mod.shouldRemoveBlindness();
    }

    @Inject(method = "setupFog", at = @At("HEAD"), cancellable = true)
    private void beacon$setupFog(FogData fog, Camera camera, ClientLevel level, float renderDistance,
                                 DeltaTracker deltaTracker, CallbackInfo ci) {
        if (beacon$shouldSuppress()) {
            // Cancelling at the head skips the whole vanilla body, so the fog data keeps the
            // values it arrived with.
            ci.cancel();
        }
    }

    @Inject(method = "getModifiedDarkness", at = @At("HEAD"), cancellable = true)
    private void beacon$getModifiedDarkness(LivingEntity entity, float darkness, float partialTickTime,
                                            CallbackInfoReturnable<Float> cir) {
        if (beacon$shouldSuppress()) {
            // Returning the incoming darkness unchanged means blindness adds nothing to it.
            cir.setReturnValue(darkness);
        }
    }
}
