/*
 * Adds AutoReconnect to the disconnect screen. When a last server is known, init arms a countdown
 * in ticks from the module's delay. Unless buttons are hidden, it also adds a reconnect button
 * showing the remaining seconds and a button that toggles the module. tick counts down by one per
 * call while the module is enabled, refreshes the label, and starts connecting at zero.
 * beacon$time is the shared countdown: -1 means not armed, and tick arms it lazily when init did
 * not.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.modules.utility.AutoReconnect;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * AutoReconnect on the disconnect screen: when a last server is known,
 * adds a reconnect button and, while the module is enabled, auto-connects
 * after the configured delay.
 */
@Mixin(DisconnectedScreen.class)
public abstract class DisconnectedScreenMixin extends Screen {
	@Unique private Button beacon$reconnectButton;
	/**
	 * Remaining countdown in ticks, derived as delaySeconds times 20.
	 */
	@Unique private double beacon$time = -1.0;

	@Shadow @Final private LinearLayout layout;

	protected DisconnectedScreenMixin(Component title) { super(title); }

	/**
	 * The buttons are injected just before arrangeElements so they are laid out with the vanilla
	 * children.
	 */
	@Inject(method = "init", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/layouts/LinearLayout;arrangeElements()V", shift = At.Shift.BEFORE), require = 0)
	private void beacon$addReconnectButtons(CallbackInfo ci) {
		AutoReconnect module = beacon$module();
		if (module == null || !module.hasLastServer()) return;

		// A 5-second delay arms 100.0 ticks. This happens even when buttons are hidden, so the
		// countdown still runs.
		beacon$time = module.delaySeconds() * 20.0;
		if (module.hideButtons()) return;

		beacon$reconnectButton = new Button.Builder(Component.literal(beacon$buttonText()), button -> beacon$connect()).build();
		layout.addChild(beacon$reconnectButton);

		// Toggles the module, saves the config, re-arms the countdown from the delay and relabels
		// the reconnect button. When enabled the label shows the countdown; when disabled it reads
		// plain "Reconnect".
		layout.addChild(new Button.Builder(Component.literal("Disable Auto-Reconnect"), button -> {
			module.toggle();
			BeaconConfig.save();
			beacon$time = module.delaySeconds() * 20.0;
			beacon$reconnectButton.setMessage(Component.literal(beacon$buttonText()));
		}).build());
	}

	/**
	 * Runs once per client tick while this screen is open.
	 */
	public void tick() {
		AutoReconnect module = beacon$module();
		if (module == null || !module.isEnabled() || !module.hasLastServer()) return;

		// Arms the countdown when init did not, for example when buttons were hidden before the
		// server was known.
		if (beacon$time < 0) beacon$time = module.delaySeconds() * 20.0;
		// At zero or below, connecting starts and the label is not refreshed.
		if (beacon$time <= 0) {
			beacon$connect();
			return;
		}

		// One decrement per tick: 100 armed ticks reach 0 after 100 ticks.
		beacon$time--;
		if (beacon$reconnectButton != null) {
			beacon$reconnectButton.setMessage(Component.literal(beacon$buttonText()));
		}
	}

	@Unique
	private String beacon$buttonText() {
		AutoReconnect module = beacon$module();
		String text = "Reconnect";
		if (module != null && module.isEnabled()) {
			// Ticks are shown as seconds to one decimal, floored at 0. For example, 30 ticks shows
			// "Reconnect (1.5)".
			text += " (%.1f)".formatted(Math.max(0, beacon$time / 20.0));
		}
		return text;
	}

	@Unique
	private void beacon$connect() {
		AutoReconnect module = beacon$module();
		if (module == null || !module.hasLastServer()) return;

		Minecraft mc = Minecraft.getInstance();
		// Reuses the stored address and server data, with a new TitleScreen as the parent screen.
		ConnectScreen.startConnecting(new TitleScreen(), mc, module.lastAddress(), module.lastServer(), false, null);
	}

	@Unique
	private static AutoReconnect beacon$module() {
		// Returns null when Beacon or its module manager is missing. Every caller treats null as
		// "do nothing".
		return Beacon.getInstance() != null && Beacon.getInstance().getModuleManager() != null
			? Beacon.getInstance().getModuleManager().getByClass(AutoReconnect.class)
			: null;
	}
}
