/*
 * Rewrites the sneak flag that LocalPlayer.tick passes to setShiftKeyDown, forcing it true while
 * Twerk's override is active.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.fun.Twerk;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Holds sneak down while Twerk's override is on, where the player's tick reads the sneak key.
 */
@Mixin(LocalPlayer.class)
public abstract class TwerkMixin {
    @ModifyArg(method = "tick", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/player/LocalPlayer;setShiftKeyDown(Z)V"))
    private boolean beacon$twerk(boolean sneakKeyDown) {
        Twerk twerk = Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(Twerk.class) : null;
        // The OR keeps the real key working: pressing sneak still sneaks, and a missing Beacon or
        // module leaves the key's value as it is.
        return sneakKeyDown || twerk != null && twerk.isSneakOverrideActive();
    }
}
