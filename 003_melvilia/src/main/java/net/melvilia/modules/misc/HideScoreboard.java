/*
 * Module whose settings decide whether the sidebar scoreboard and the on-screen chat feed are
 * hidden; shouldHide and shouldHideChat each need the module enabled and the matching toggle on.
 * The constructor stores the newest instance in a static field for getInstance. It also swaps the
 * chat HUD element for a wrapper that asks shouldHideChat on every render, so toggling takes
 * effect without registering again.
 */
package net.melvilia.modules.misc;

import java.util.List;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;

public class HideScoreboard extends net.melvilia.module.Module {

    private final BooleanSetting hideScoreboard = bool("Hide Scoreboard", "Hide the sidebar scoreboard", true);
    private final BooleanSetting hideChat = bool("Hide Chat", "Hide the on-screen chat feed (messages still arrive and show when chat is opened)", true);

    private static HideScoreboard instance;

    public HideScoreboard() {
        super("HideScoreboard", "Hides the sidebar scoreboard and/or on-screen chat feed", Category.MISC);
        instance = this;

        // Replace the vanilla chat HUD element with a wrapper that skips rendering
        // while chat hiding is active.
        HudElementRegistry.replaceElement(VanillaHudElements.CHAT, original -> (graphics, deltaTracker) -> {
            if (!shouldHideChat()) {
                original.extractRenderState(graphics, deltaTracker);
            }
        });
    }

    public static HideScoreboard getInstance() {
        return instance;
    }

    public boolean shouldHide() {
        return isEnabled() && hideScoreboard.get();
    }

    public boolean shouldHideChat() {
        return isEnabled() && hideChat.get();
    }

    @Override
    public List<String> getConfigAliases() {
        // Extra name accepted for this module's config.
        return List.of("HideOverlays");
    }
}
