/*
 * When the Fullbright module is in gamma mode, replaces the lightmap update with a fill of the
 * whole lightmap texture at 1.0 in all four channels, then cancels vanilla's render for that
 * frame. Every light level sampled from the lightmap then reads as full brightness. Otherwise
 * vanilla computes the lightmap as usual.
 */
package net.melvilia.mixin;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.textures.GpuTexture;

import net.melvilia.Beacon;
import net.melvilia.modules.render.Fullbright;
import net.minecraft.client.renderer.Lightmap;
import net.minecraft.client.renderer.state.LightmapRenderState;
import net.minecraft.util.profiling.Profiler;
import net.minecraft.util.profiling.ProfilerFiller;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Lightmap.class)
public abstract class LightmapMixin {

    /**
     * The lightmap's own GPU texture, shadowed so the fill writes into the texture vanilla
     * samples.
     */
    @Shadow
    @Final
    private GpuTexture texture;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void beacon$fullbright(LightmapRenderState state, CallbackInfo ci) {
        Fullbright module = beacon$module();
        if (module == null || !module.isGammaMode()) {
            return;
        }

        ProfilerFiller profiler = Profiler.get();
        // The push/pop pair labels the clear in the profiler; the two calls must stay balanced so
        // later sections don't nest under this label.
        profiler.push("beacon_fullbright_lightmap");
        RenderSystem.getDevice()
                .createCommandEncoder()
                .clearColorTexture(this.texture, new Vector4f(1.0f));
        profiler.pop();
        ci.cancel();
    }

    private static Fullbright beacon$module() {
        return Beacon.getInstance() != null && Beacon.getInstance().getModuleManager() != null
                ? Beacon.getInstance().getModuleManager().getByClass(Fullbright.class)
                : null;
    }
}
