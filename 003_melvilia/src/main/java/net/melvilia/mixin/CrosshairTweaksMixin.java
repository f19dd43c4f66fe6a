/*
 * Replaces the vanilla crosshair with one of four shapes chosen by CrosshairTweaks, drawn as solid
 * fills around the screen centre. The vanilla draw is cancelled only when the module asks for
 * replacement and is not hiding itself in third person. DYNAMIC lengthens its arms with the
 * player's horizontal speed.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.CrosshairTweaks;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces the vanilla crosshair with the CrosshairTweaks style when requested. */
@Mixin(Hud.class)
public abstract class CrosshairTweaksMixin {

	@Inject(method = "extractCrosshair", at = @At("HEAD"), cancellable = true)
	private void beacon$crosshair(GuiGraphicsExtractor context, DeltaTracker tickCounter, CallbackInfo ci) {
		// The pattern match is false for a null lookup, so a missing Beacon or module leaves
		// vanilla drawing.
		if (!((Beacon.getInstance() != null ? Beacon.getInstance().getModuleManager().getByClass(CrosshairTweaks.class) : null) instanceof CrosshairTweaks mod)
				|| !mod.shouldReplace()) {
			return;
		}
		Minecraft mc = Minecraft.getInstance();
		if (!mc.options.getCameraType().isFirstPerson() && mod.hideInThird()) {
			return;
		}
		// Cancelling only after every bail-out guarantees that vanilla draws whenever this code
		// does not.
		ci.cancel();
		int cx = context.guiWidth() / 2;
		int cy = context.guiHeight() / 2;
		// Without Fix Center the shape sits on vanilla's centre pixel, one up and left on even sizes.
		if (!mod.fixCenterEnabled()) {
			// For an odd width of 321 both formulas give 160. For an even width of 320 the default
			// gives 160, while this gives 159.
			cx = (context.guiWidth() - 1) / 2;
			cy = (context.guiHeight() - 1) / 2;
		}
		// Alpha is forced to full, so the configured colour always draws opaque.
		int color = mod.getColor() | 0xFF000000;
		switch (mod.getStyle()) {
			// A 3 by 3 square spanning cx-1 to cx+1.
			case DOT -> context.fill(cx - 1, cy - 1, cx + 2, cy + 2, color);
			case CROSS -> {
				// A horizontal bar 15 wide and 2 tall, crossed by a vertical bar 2 wide and 15
				// tall.
				context.fill(cx - 7, cy - 1, cx + 8, cy + 1, color);
				context.fill(cx - 1, cy - 7, cx + 1, cy + 8, color);
			}
			case CIRCLE -> {
				drawCircle(context, cx, cy, 4, color);
				context.fill(cx - 1, cy - 1, cx + 1, cy + 1, color);
			}
			case DYNAMIC -> {
				float spd = mc.player != null ? (float) mc.player.getDeltaMovement().horizontalDistance() : 0f;
				// Speed is scaled by 10 and truncated into the arm reach. Each arm covers r-2
				// pixels and leaves a 2-pixel gap beside the centre dot. At rest r is 3, giving
				// 1-pixel arms. At speed 0.28, r is 5, giving 3-pixel arms.
				int r = 3 + (int) (spd * 10f);
				context.fill(cx - r - 1, cy - 1, cx - 3, cy + 1, color);
				context.fill(cx + 3, cy - 1, cx + r + 1, cy + 1, color);
				context.fill(cx - 1, cy - r - 1, cx + 1, cy - 3, color);
				context.fill(cx - 1, cy + 3, cx + 1, cy + r + 1, color);
				context.fill(cx - 1, cy - 1, cx + 1, cy + 1, color);
			}
		}
	}

	/**
	 * Plots a one-pixel-wide ring by testing every cell of the (2r+1)-square and keeping those
	 * whose squared distance lies between r² and (r+1)². For r = 4 that range is 16 to 25, so
	 * offset (4,0) at 16 and (3,3) at 18 are drawn, while (2,2) at 8 is not.
	 */
	private static void drawCircle(GuiGraphicsExtractor g, int cx, int cy, int r, int color) {
		for (int i = 0; i <= r * 2; i++) {
			for (int j = 0; j <= r * 2; j++) {
				int dx = i - r;
				int dy = j - r;
				int d = dx * dx + dy * dy;
				if (d >= r * r && d <= (r + 1) * (r + 1)) {
					g.fill(cx - r + i, cy - r + j, cx - r + i + 1, cy - r + j + 1, color);
				}
			}
		}
	}
}
