/*
 * Filters mouse input for Beacon and redirects mouse look while Freecam is active. Button presses
 * on the game window are posted as MouseButtonEvents, except that buttons 0 to 2 are cancelled
 * when Freecam blocks interactions and no screen is open. Around turnPlayer, the HEAD hook saves
 * the player's rotation and the TAIL hook hands the change to Freecam and then restores the
 * rotation, so the player itself does not turn. Scrolling with sprint held and no screen open
 * adjusts Freecam speed instead.
 */
package net.melvilia.mixin;

import com.mojang.blaze3d.platform.Window;

import net.melvilia.Beacon;
import net.melvilia.event.MouseButtonEvent;
import net.melvilia.modules.render.Freecam;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.input.MouseButtonInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for mouse interaction events
 */
@Mixin(MouseHandler.class)
public abstract class MouseHandlerMixin {
	@Unique private float beacon$startYaw;
	@Unique private float beacon$startPitch;
	/**
	 * Set only when the HEAD hook saved a rotation, so the TAIL hook never restores stale angles.
	 */
	@Unique private boolean beacon$capturedLook;
	
	@Inject(method = "onButton", at = @At("HEAD"), cancellable = true)
	private void beacon$mouseButton(long window, MouseButtonInfo event, int action, CallbackInfo ci) {
		Beacon beacon = Beacon.getInstance();
		Minecraft client = Minecraft.getInstance();
		if (beacon == null || beacon.getEventBus() == null || client == null) return;
		if (window != client.getWindow().handle()) {
			return;
		}

		Freecam freecam = Freecam.get();
		int button = MinecraftCompat.legacyMouseButton(event.button());
		if (freecam != null && freecam.shouldCancelInteractions()
			&& MinecraftCompat.currentScreen(client) == null
			&& button >= 0 && button <= 2) {
			ci.cancel();
			return;
		}
		
		beacon.getEventBus().post(new MouseButtonEvent(button, action));
	}

	@Inject(method = "turnPlayer", at = @At("HEAD"))
	private void beacon$freecamLookStart(double movementTime, CallbackInfo ci) {
		// Reset first, so any early return leaves the TAIL hook with nothing to apply.
		beacon$capturedLook = false;
		Freecam freecam = Freecam.get();
		Minecraft client = Minecraft.getInstance();
		LocalPlayer player = client.player;
		if (freecam == null || !freecam.isActive() || player == null) return;
		beacon$startYaw = player.getYRot();
		beacon$startPitch = player.getXRot();
		beacon$capturedLook = true;
	}

	@Inject(method = "turnPlayer", at = @At("TAIL"))
	private void beacon$freecamLookEnd(double movementTime, CallbackInfo ci) {
		if (!beacon$capturedLook) return;
		Freecam freecam = Freecam.get();
		LocalPlayer player = Minecraft.getInstance().player;
		if (freecam == null || !freecam.isActive() || player == null) return;

		// Yaw is wrapped into -180..180, so crossing the seam from 179 to -179 gives
		// wrapDegrees(-358) = 2 degrees instead of -358. Pitch is used as is.
		double dx = Mth.wrapDegrees(player.getYRot() - beacon$startYaw);
		double dy = player.getXRot() - beacon$startPitch;
		freecam.applyLookDelta(dx, dy);
		player.setYRot(beacon$startYaw);
		player.setXRot(beacon$startPitch);
	}

	@Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
	private void beacon$freecamSpeedScroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
		Freecam freecam = Freecam.get();
		if (freecam == null || !freecam.isActive()) return;
		Minecraft client = Minecraft.getInstance();
		Window minecraftWindow = client.getWindow();
		if (window != minecraftWindow.handle()
			|| MinecraftCompat.currentScreen(client) != null) {
			return;
		}
		// Only scrolls with sprint held are consumed; all other scrolls fall through to vanilla
		// handling.
		if (client.options.keySprint.isDown()) {
			freecam.adjustSpeed(yOffset);
			ci.cancel();
		}
	}
}
