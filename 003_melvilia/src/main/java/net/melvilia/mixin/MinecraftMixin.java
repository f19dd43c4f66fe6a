/*
 * Hooks three client methods to feed Beacon. After each game tick it posts the shared tick event.
 * At the start of each runTick it pumps the CEF message loop. Before a disconnect it posts a
 * disconnect event and then notifies the AutoReconnect module. The tick and disconnect hooks do
 * nothing while Beacon has no instance, but the CEF pump runs every time.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.event.DisconnectEvent;
import net.melvilia.event.TickEvent;
import net.melvilia.modules.utility.AutoReconnect;
import net.melvilia.webui.McefWebUiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Minecraft mixin for hooking into game ticks
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
	
	@Inject(method = "tick", at = @At("TAIL"))
	private void beacon$onTick(CallbackInfo ci) {
		// Both the instance and its event bus are checked, so ticks that run before Beacon has set
		// them up are skipped.
		if (Beacon.getInstance() != null && Beacon.getInstance().getEventBus() != null) {
			Beacon.getInstance().getEventBus().post(TickEvent.INSTANCE);
		}
	}

	/**
	 * Pump CEF's message loop once per client frame.
	 */
	@Inject(method = "runTick", at = @At("HEAD"))
	private void beacon$pumpCef(boolean pause, CallbackInfo ci) {
		McefWebUiRuntime.pumpMessageLoop();
	}

	/**
	 * Hook for disconnect events
	 */
	@Inject(method = "disconnect(Lnet/minecraft/client/gui/screens/Screen;ZZ)V", at = @At("HEAD"))
	private void beacon$onDisconnect(Screen screen, boolean transferring, boolean stopSound, CallbackInfo ci) {
		if (Beacon.getInstance() == null) return;
		Beacon.getInstance().getEventBus().post(DisconnectEvent.INSTANCE);
		AutoReconnect ar = Beacon.getInstance()
			.getModuleManager().getByClass(AutoReconnect.class);
		if (ar != null) ar.onDisconnect();
	}
}
