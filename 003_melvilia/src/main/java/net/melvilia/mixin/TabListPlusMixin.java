package net.melvilia.mixin;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.modules.misc.TabListFx;
import net.melvilia.modules.misc.TabListPlus;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * TabList+ — hooks {@code PlayerTabOverlay} for the player-info collection, the entry
 * drawing and the footer. Every injection uses {@code require = 0}, so a missing
 * target just leaves vanilla behaviour in place.
 */
@Mixin(PlayerTabOverlay.class)
public abstract class TabListPlusMixin {
	/**
	 * Binds to the vanilla method so Mixin can target it by this signature.
	 */
	@Shadow
	protected abstract List<PlayerInfo> getPlayerInfos();

	/** Vanilla caps the tab list at 80 players ({@code limit(80)} inside {@code getPlayerInfos}). Raise it to the configured size. */
	@ModifyConstant(method = "getPlayerInfos", constant = @Constant(longValue = 80L), require = 0)
	private long beacon$tabLimit(long vanillaLimit) {
		// Falls back to the vanilla limit whenever the module is missing or disabled.
		TabListPlus module = beacon$module();
		return module != null && module.isEnabled() ? module.tabSize() : vanillaLimit;
	}

	/** Vanilla starts a new column after 20 rows; use the configured column height. */
	@ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 20), require = 0)
	private int beacon$columnHeight(int vanillaRows) {
		TabListPlus module = beacon$module();
		return module != null && module.isEnabled() ? module.columnHeight() : vanillaRows;
	}

	/** Re-sort the player list: sort a copy of the returned list and return that instead. */
	@Inject(method = "getPlayerInfos", at = @At("RETURN"), cancellable = true, require = 0)
	private void beacon$sortPlayers(CallbackInfoReturnable<List<PlayerInfo>> cir) {
		TabListPlus module = beacon$module();
		if (module == null || !module.isEnabled()) return;
		// Sorts a copy, so the list vanilla built is left unchanged.
		List<PlayerInfo> players = new ArrayList<>(cir.getReturnValue());
		cir.setReturnValue(module.sort(players));
	}

	/** Lets the module supply the displayed player name. */
	@Inject(method = "getNameForDisplay", at = @At("HEAD"), cancellable = true, require = 0)
	private void beacon$playerName(PlayerInfo playerInfo, CallbackInfoReturnable<Component> cir) {
		TabListPlus module = beacon$module();
		if (module != null && module.isEnabled()) cir.setReturnValue(module.playerName(playerInfo));
	}

	/** Numeric ping readout instead of the bars icon when enabled. */
	@Inject(method = "extractPingIcon", at = @At("HEAD"), cancellable = true, require = 0)
	private void beacon$numericPing(GuiGraphicsExtractor graphics, int pingRight, int y, int pingHeight, PlayerInfo playerInfo, CallbackInfo ci) {
		TabListPlus module = beacon$module();
		// Gated on pingEnabled alone. Cancelling skips the vanilla bars icon for this row only.
		if (module != null && module.pingEnabled()) {
			TabListFx.drawPing(graphics, pingRight, y, pingHeight, playerInfo);
			ci.cancel();
		}
	}

	/** Appends a player-count summary under the roster. */
	@Inject(method = "extractRenderState", at = @At("TAIL"), require = 0)
	private void beacon$tabSummary(GuiGraphicsExtractor graphics, int scaledWindowWidth, Scoreboard scoreboard, Objective objective, CallbackInfo ci) {
		TabListPlus module = beacon$module();
		// Drawn at TAIL, after the roster, so the summary is added beneath the finished list.
		if (module != null && module.countEnabled()) TabListFx.drawSummary(graphics, scaledWindowWidth);
	}

	/** Looks up the TabListPlus module, or null while Beacon isn't ready. */
	private static TabListPlus beacon$module() {
		// Null while Beacon or its module manager is not ready. Every hook treats null as "keep
		// vanilla".
		return Beacon.getInstance() != null && Beacon.getInstance().getModuleManager() != null
			? Beacon.getInstance().getModuleManager().getByClass(TabListPlus.class)
			: null;
	}

	/**
	 * Widens the vanilla end-of-row paddings so the numeric ping fits after the
	 * player name.
	 */
	@ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 13), require = 0)
	private int beacon$pingPad13(int vanilla) { var m = beacon$module(); return (m != null && m.pingEnabled()) ? 40 : vanilla; }

	/**
	 * ModifyConstant replaces every literal 11 in extractRenderState, not only the padding. All
	 * three paddings switch to 40 together, so the row widths stay consistent.
	 */
	@ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 11), require = 0)
	private int beacon$pingPad11(int vanilla) { var m = beacon$module(); return (m != null && m.pingEnabled()) ? 40 : vanilla; }

	/**
	 * Same rule for every literal 9 in extractRenderState. Any new use of 9, 11 or 13 there would
	 * also become 40 while the ping is shown.
	 */
	@ModifyConstant(method = "extractRenderState", constant = @Constant(intValue = 9), require = 0)
	private int beacon$pingPad9(int vanilla) { var m = beacon$module(); return (m != null && m.pingEnabled()) ? 40 : vanilla; }
}
