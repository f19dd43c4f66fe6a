/*
 * Shows the local player's latency in a colour-coded panel at one of four corners. The value is
 * read from the connection's player-info entry for the player's own UUID. Top corners get their y
 * position from HudDock for that side, which other HUD widgets also use; bottom corners sit 8px
 * above the bottom edge.
 */
package net.melvilia.modules.utility;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

public class PingHUD extends net.melvilia.module.Module {

    public enum Pos {
        TOP_RIGHT, TOP_LEFT, BOTTOM_RIGHT, BOTTOM_LEFT
    }

    private final EnumSetting<Pos> position = enumeration("HUD Position", "Widget corner", Pos.TOP_RIGHT);
    private final IntSetting warnThreshold = integer("Warning Threshold", "Yellow threshold ms", 150, 100, 500);

    public PingHUD() {
        super("PingHUD", "Real-time ping to the current server", Category.UTILITY);
    }

    /**
     * Returns 0 when there is no connection, no player or no player-info entry, or when any
     * exception is thrown, so the panel shows 0ms instead of breaking rendering.
     */
    private int pingMs() {
        try {
            if (mc.getConnection() == null || mc.player == null)
                return 0;
            PlayerInfo info = mc.getConnection().getPlayerInfo(mc.player.getUUID());
            return info != null ? info.getLatency() : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        if (mc.player == null)
            return;
        int ping = pingMs();
        String s = "Ping: " + ping + "ms";
        // Green below 80, amber below the threshold, red otherwise; with the default 150, a ping
        // of 120 is amber and 150 is red. The threshold's minimum of 100 keeps the amber band from
        // being empty.
        int color = ping < 80 ? 0xFF26D07C : ping < warnThreshold.get() ? 0xFFF5B942 : 0xFFEF5350;
        int w = mc.font.width(s) + 20, h = 22;
        int sw = mc.getWindow().getGuiScaledWidth(), sh = mc.getWindow().getGuiScaledHeight();
        boolean top = position.get() == Pos.TOP_RIGHT || position.get() == Pos.TOP_LEFT;
        boolean right = position.get() == Pos.TOP_RIGHT || position.get() == Pos.BOTTOM_RIGHT;
        // Right corners sit 8px in from the right edge and left corners 8px from the left. Only
        // top corners ask HudDock for a y position for a panel of height h.
        int x = right ? sw - w - 8 : 8, y = top ? (right ? HudDock.takeRight(h) : HudDock.takeLeft(h)) : sh - h - 8;
        RenderUtil.softShadow(ctx, x, y, w, h, 11, 4);
        RenderUtil.glassPanel(ctx, x, y, w, h, 11, Theme.alpha(0xB8141519, 150), 0x38FFFFFF);
        RenderUtil.text(ctx, mc.font, s, x + 10, y + 6, color);
    }
}
