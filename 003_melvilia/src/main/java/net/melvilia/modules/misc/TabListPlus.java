/*
 * Settings and helpers for an enlarged tab list: size and column-height values, flags for numeric
 * ping and the player-count summary, a name formatter and a sorter. pingEnabled and countEnabled
 * also need the module enabled, while playerName reads its toggles directly.
 */
package net.melvilia.modules.misc;

import java.util.Comparator;
import java.util.List;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class TabListPlus extends net.melvilia.module.Module {
    private final IntSetting tabSize = integer("Tab List Size", "Maximum players displayed", 100, 1, 1000);
    private final IntSetting columnHeight = integer("Column Height", "Preferred players per column", 20, 1, 100);
    private final BooleanSetting highlightSelf = bool("Highlight Self", "Highlight your own name", true);
    private final BooleanSetting accurateLatency = bool("Accurate Latency", "Replace ping bars with a numeric millisecond value", true);
    private final BooleanSetting showGamemode = bool("Show Gamemode", "Append S, C, A or Sp to player names", false);
    private final BooleanSetting showCount = bool("Show Player Count", "Display online count and average latency", true);
    private final EnumSetting<SortMode> sortMode = enumeration("Sort Mode", "Ordering used by Beacon's tab helpers", SortMode.VANILLA);

    public TabListPlus() { super("BetterTab", "Larger tab list with numeric latency, player highlighting and gamemodes", Category.MISC); }
    public int tabSize() { return tabSize.get(); }
    public int columnHeight() { return columnHeight.get(); }
    public boolean pingEnabled() { return isEnabled() && accurateLatency.get(); }
    public boolean countEnabled() { return isEnabled() && showCount.get(); }

    public Component playerName(PlayerInfo info) {
        Component base = info.getTabListDisplayName();
        // Uses the server-supplied tab display name when present, copied so that appending does
        // not touch it; otherwise uses the profile name.
        MutableComponent name = base != null ? base.copy() : Component.literal(info.getProfile().name());
        // Self-highlight rebuilds the name as plain text of the same string in a single color, so
        // any styling from the display name is dropped.
        if (highlightSelf.get() && mc.player != null && info.getProfile().id().equals(mc.player.getGameProfile().id()))
            name = Component.literal(name.getString()).withColor(0xFA821E);
        if (showGamemode.get()) {
            var mode = info.getGameMode();
            // A null game mode is tagged ?, and the tag is appended after any highlight.
            String tag = switch (mode) { case SURVIVAL -> "S"; case CREATIVE -> "C"; case ADVENTURE -> "A"; case SPECTATOR -> "Sp"; case null -> "?"; };
            name.append(Component.literal(" [" + tag + "]").withColor(0x999999));
        }
        return name;
    }
    public List<PlayerInfo> sort(List<PlayerInfo> entries) {
        return switch (sortMode.get()) {
            // VANILLA returns the caller's list itself; the other modes return a new unmodifiable
            // list from Stream.toList.
            case VANILLA -> entries;
            case ALPHABETICAL -> entries.stream().sorted(Comparator.comparing(entry -> entry.getProfile().name(), String.CASE_INSENSITIVE_ORDER)).toList();
            // Ascending latency, lowest first.
            case LATENCY -> entries.stream().sorted(Comparator.comparingInt(PlayerInfo::getLatency)).toList();
        };
    }
    /**
     * Only ALPHABETICAL maps to ALPHA; VANILLA and LATENCY both give PING.
     */
    public Layout getLayout() { return sortMode.get() == SortMode.ALPHABETICAL ? Layout.ALPHA : Layout.PING; }
    public enum SortMode { VANILLA, ALPHABETICAL, LATENCY }

    public enum Layout { PING, ALPHA }
}
