package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.fun.Twerk;
import net.minecraft.client.player.KeyboardInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds sneak down while Twerk's override is on, after the sneak key has been read.
 */
@Mixin(KeyboardInput.class)
public abstract class TwerkMixin {
    @Shadow
    public boolean shiftKeyDown;

    @Inject(method = "tick", at = @At("TAIL"))
    private void beacon$twerk(CallbackInfo ci) {
        Twerk twerk = Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(Twerk.class) : null;
        if (twerk != null && twerk.isSneakOverrideActive()) shiftKeyDown = true;
    }
}
