/*
 * Static drawing helpers for the tab list: drawPing paints a right-aligned numeric latency badge
 * in a player's row, and drawSummary paints a centered line with the listed player count and
 * average latency. Both return early on a null graphics object, a null client or missing data.
 */
package net.melvilia.modules.misc;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;

public final class TabListFx {
    private TabListFx() {}
    public static void drawPing(GuiGraphicsExtractor graphics, int width, int x, int y, PlayerInfo info) {
        if (graphics == null || info == null) return;
        int latency = Math.max(0, Math.min(9999, info.getLatency()));
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null) return;
        // Latency is clamped to 0..9999, and 1000 and above is shown in whole thousands, so 2500
        // becomes 2k.
        String label = latency >= 1000 ? (latency / 1000) + "k" : String.valueOf(latency);
        int textWidth = mc.font.width(label), pad = 3;
        int boxWidth = textWidth + pad * 2, x1 = x + width - boxWidth;
        // Keeps the badge's left edge at least 12 pixels into the row when the slot is narrow.
        if (x1 < x + 12) x1 = x + 12;
        int color = latency < 150 ? 0xFF55FF88 : latency < 300 ? 0xFFE8C04A : 0xFFFF6B57;
        graphics.fill(x1, y, x + width, y + 9, 0xF2101218);
        graphics.text(mc.font, label, x1 + pad, y, color);
    }

    public static void drawSummary(GuiGraphicsExtractor graphics, int width) {
        if (graphics == null) return;
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (mc == null) return;
        net.minecraft.client.multiplayer.ClientPacketListener connection = mc.getConnection();
        if (connection == null) return;
        java.util.Collection<PlayerInfo> players = connection.getListedOnlinePlayers();
        if (players.isEmpty()) return;
        long total = 0;
        int count = 0;
        for (PlayerInfo player : players) { total += player.getLatency(); count++; }
        if (count == 0) return;
        // Integer average: latencies 50, 100 and 151 give 301/3 = 100 ms.
        String label = count + " players   avg " + (total / count) + "ms";
        int textWidth = mc.font.width(label), x = width / 2 - textWidth / 2, y = 6;
        graphics.fill(x - 6, y - 2, x + textWidth + 6, y + 11, 0xE0101218);
        graphics.text(mc.font, label, x, y, 0xFF7AD1FF);
    }
}
