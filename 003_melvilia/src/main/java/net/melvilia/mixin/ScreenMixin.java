/*
 * Posts each key press that reaches a Screen as a Beacon KeyEvent, carrying the key code and a
 * GLFW press action, without changing what the screen itself does.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Screen mixin for keyboard events
 */
@Mixin(Screen.class)
public abstract class ScreenMixin {
	
	/**
	 * Not cancellable, so the screen still handles the key and its return value is untouched.
	 */
	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = false)
	private void beacon$onKeyPress(
		KeyEvent keyInput,
		CallbackInfoReturnable<Boolean> cir
	) {
		if (Beacon.getInstance() == null) return;
		if (Beacon.getInstance().getEventBus() == null) return;
		
		// The action is always a press, because this hook sees only key presses.
		Beacon.getInstance().getEventBus().post(new net.melvilia.event.KeyEvent(
			MinecraftCompat.keyCode(keyInput),
			GLFW.GLFW_PRESS
		));
	}
}
