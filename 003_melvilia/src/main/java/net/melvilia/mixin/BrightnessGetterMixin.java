/*
 * Raises the sky and block light values computed in BrightnessGetter's static lambda to at least
 * Fullbright's luminance for each layer. Each ModifyVariable catches the value as it is stored
 * into the first or second int local, and Math.max means light is only ever raised, never lowered.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.Fullbright;
import net.minecraft.util.LightCoordsUtil;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(LightCoordsUtil.BrightnessGetter.class)
public interface BrightnessGetterMixin {

    /**
     * Ordinal 0 is the first int local stored in the lambda, handled here as sky light.
     */
    @ModifyVariable(
            method = "lambda$static$0",
            at = @At("STORE"),
            ordinal = 0
    )
    private static int beacon$sky(int original) {
        Fullbright fullbright = beacon$module();
        // E.g. luminance 15 and original 4 give 15; a luminance below the original leaves it as
        // is.
        return fullbright == null ? original : Math.max(fullbright.getLuminance(LightLayer.SKY), original);
    }

    @ModifyVariable(
            method = "lambda$static$0",
            at = @At("STORE"),
            ordinal = 1
    )
    private static int beacon$block(int original) {
        Fullbright fullbright = beacon$module();
        return fullbright == null ? original : Math.max(fullbright.getLuminance(LightLayer.BLOCK), original);
    }

    /**
     * Null when Beacon or its module manager is not yet set up, which leaves vanilla light
     * untouched.
     */
    private static Fullbright beacon$module() {
        return Beacon.getInstance() != null && Beacon.getInstance().getModuleManager() != null
                ? Beacon.getInstance().getModuleManager().getByClass(Fullbright.class) : null;
    }
}
