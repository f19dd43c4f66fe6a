/*
 * Exposes eight boolean settings that shape an enhanced locator bar: keeping the XP bar visible,
 * direction letters, player heads, and a player-data overlay with name, distance, color and a
 * Tab-only reveal. The class only reports these choices to the code that draws the bar.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;

public final class BetterLocatorBar extends Module {
    private final BooleanSetting alwaysShowExperience = bool("Always Show Experience",
            "Keep the XP bar visible while the locator bar is active", false);
    private final BooleanSetting showDirections = bool("Show Directions",
            "Draw N, S, E and W on the locator bar", true);
    private final BooleanSetting displayHeads = bool("Display Heads",
            "Use player heads instead of vanilla locator dots", true);
    private final BooleanSetting displayPlayerData = bool("Display Player Data",
            "Show tracked player information above the locator", true);
    private final BooleanSetting displayPlayerName = bool("Display Player Name",
            "Show the tracked player's tab-list name", true);
    private final BooleanSetting displayPlayerDistance = bool("Display Player Distance",
            "Show distance to tracked players", true);
    private final BooleanSetting respectPlayerColor = bool("Respect Player Color",
            "Use the tracked waypoint/player color", false);
    private final BooleanSetting displayOnlyOnTab = bool("Data Only On Tab",
            "Only reveal player names and distances while Tab is held", true);

    public BetterLocatorBar() {
        super("BetterLocator", "Enhances the vanilla locator bar with directions, heads and player data", Category.RENDER);
    }

    /**
     * The first four getters are gated on the module being enabled. The last four return the raw
     * setting whether or not the module is on, so their effect depends on the caller also checking
     * a gated getter such as displayPlayerData.
     */
    public boolean alwaysShowExperience() { return isEnabled() && alwaysShowExperience.get(); }
    public boolean showDirections() { return isEnabled() && showDirections.get(); }
    public boolean displayHeads() { return isEnabled() && displayHeads.get(); }
    public boolean displayPlayerData() { return isEnabled() && displayPlayerData.get(); }
    public boolean displayPlayerName() { return displayPlayerName.get(); }
    public boolean displayPlayerDistance() { return displayPlayerDistance.get(); }
    public boolean respectPlayerColor() { return respectPlayerColor.get(); }
    public boolean displayOnlyOnTab() { return displayOnlyOnTab.get(); }
}
