/*
 * Hooks the HUD render-state pass for three jobs: start a HudDock frame and post a HudRenderEvent
 * after vanilla HUD extraction, skip the scoreboard sidebar on request, and make the first camera
 * texture overlay invisible on request. Each hook looks up its own module through the Beacon
 * singleton. When that lookup yields nothing, vanilla behaviour is kept.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.event.HudRenderEvent;
import net.melvilia.gui.v2.HudDock;
import net.melvilia.modules.misc.HideScoreboard;
import net.melvilia.modules.render.HidePumpkinOverlay;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Hud.class)
public abstract class HudMixin {

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void beacon$onExtractRenderState(GuiGraphicsExtractor graphicsExtractor,
                                             DeltaTracker deltaTracker,
                                             CallbackInfo ci) {
        // beginFrame runs before the null checks, so the dock starts a new frame on every HUD
        // pass, even when no event can be posted.
        HudDock.beginFrame();
        Beacon beacon = Beacon.getInstance();
        if (beacon == null || beacon.getEventBus() == null) {
            return;
        }

        // Posted at TAIL, so listeners draw after everything vanilla has put on the HUD this
        // frame.
        beacon.getEventBus().post(new HudRenderEvent(
                graphicsExtractor,
                deltaTracker.getGameTimeDeltaPartialTick(false)));
    }

    @Inject(method = "extractScoreboardSidebar", at = @At("HEAD"), cancellable = true)
    private void beacon$onScoreboardSidebar(GuiGraphicsExtractor g, DeltaTracker deltaTracker, CallbackInfo ci) {
        HideScoreboard mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(HideScoreboard.class)
                : null;
        // Cancelling at HEAD skips the whole vanilla sidebar for this frame, and nothing is drawn
        // in its place.
        if (mod != null && mod.shouldHide()) {
            ci.cancel();
        }
    }

    // HidePumpkinOverlay zeroes the alpha of the first texture overlay drawn in
    // extractCameraOverlays (ordinal 0). require=0 so a missed injection is tolerated.
    @ModifyArg(method = "extractCameraOverlays", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/Hud;extractTextureOverlay(Lnet/minecraft/client/gui/GuiGraphicsExtractor;Lnet/minecraft/resources/Identifier;F)V",
                    ordinal = 0),
            index = 2)
    private float beacon$hidePumpkinOverlay(float alpha) {
        HidePumpkinOverlay mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(HidePumpkinOverlay.class)
                : null;
        // In every other case the vanilla alpha passes through unchanged, so the overlay draws as
        // usual.
        return (mod != null && mod.shouldHide()) ? 0.0f : alpha;
    }
}
