/*
 * Draws a glass debug panel on the left HUD column with up to six lines: coordinates, FPS, biome,
 * ping, facing and light level. It builds every string, counts the enabled lines to size the
 * panel, reserves that height from the left dock, then draws the enabled lines in a fixed order 11
 * pixels apart. FPS and ping get traffic-light colors from their helpers.
 */
package net.melvilia.modules.render;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class CustomF3 extends Module {

    private final BooleanSetting showCoords = bool("Show Coordinates", "XYZ position", true);
    private final BooleanSetting showFps = bool("Show FPS", "Frames per second", true);
    private final BooleanSetting showBiome = bool("Show Biome", "Current biome name", true);
    private final BooleanSetting showPing = bool("Show Ping", "Latency to server", true);
    private final BooleanSetting showDirection = bool("Show Direction", "Facing direction", true);
    private final BooleanSetting showLight = bool("Show Light", "Light level at feet", true);
    private final IntSetting bgOpacity = integer("Background Opacity", "Glass opacity %", 75, 20, 100);

    public CustomF3() {
        super("CustomF3", "Clean glass debug HUD with coordinates, FPS, biome, ping", Category.RENDER);
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        // Both player and level are needed, because the biome and light lookups read the level.
        if (mc.player == null || mc.level == null) return;

        BlockPos pos = mc.player.blockPosition();
        int lines = 0;
        String coords = String.format("XYZ %d / %d / %d", pos.getX(), pos.getY(), pos.getZ());
        String fps = "FPS " + mc.getFps();
        String biome = "Biome " + biomeName();
        String ping = "Ping " + pingMs() + "ms";
        Direction dir = mc.player.getDirection();
        String direction = "Facing " + dir.getName().toUpperCase() + " (" + Math.round(mc.player.getYRot()) + "deg)";
        String light = "Light " + mc.level.getMaxLocalRawBrightness(pos);

        // These counts must match the draw conditions below, since the panel height and the dock
        // reservation both come from them.
        if (showCoords.get()) lines++;
        if (showFps.get()) lines++;
        if (showBiome.get()) lines++;
        if (showPing.get()) lines++;
        if (showDirection.get()) lines++;
        if (showLight.get()) lines++;
        // With every line disabled, nothing is drawn and no dock space is taken.
        if (lines == 0) return;

        // Height is 8 pixels of padding top and bottom plus 11 per line, so three lines give 8 +
        // 33 + 8 = 49.
        int w = 170, h = 8 + lines * 11 + 8, x = 8;
        int y = HudDock.takeLeft(h);
        // The 20 to 100 opacity percent is scaled by 1.6 into the alpha argument: 75% gives 120
        // and 100% gives 160.
        int fill = Theme.alpha(0xB8141519, (int) (bgOpacity.get() * 1.6));

        RenderUtil.softShadow(ctx, x, y, w, h, 12, 5);
        RenderUtil.glassPanel(ctx, x, y, w, h, 12, fill, 0x38FFFFFF);

        int ty = y + 8;
        if (showCoords.get()) { RenderUtil.text(ctx, mc.font, "§b" + coords, x + 8, ty, 0xFFF9F9FA); ty += 11; }
        if (showFps.get()) { RenderUtil.text(ctx, mc.font, fps, x + 8, ty, fpsColor()); ty += 11; }
        if (showBiome.get()) { RenderUtil.text(ctx, mc.font, "§3" + biome, x + 8, ty, 0xFFF9F9FA); ty += 11; }
        if (showPing.get()) { RenderUtil.text(ctx, mc.font, ping, x + 8, ty, pingColor()); ty += 11; }
        if (showDirection.get()) { RenderUtil.text(ctx, mc.font, "§7" + direction, x + 8, ty, 0xFFF9F9FA); ty += 11; }
        // The last line skips the advance because nothing follows it.
        if (showLight.get()) { RenderUtil.text(ctx, mc.font, "§e" + light, x + 8, ty, 0xFFF9F9FA); }
    }

    private String biomeName() {
        // Uses the path of the biome's registry key. It falls back to unknown when the biome has
        // no key or the lookup throws.
        try {
            return mc.level.getBiome(mc.player.blockPosition())
                    .unwrapKey()
                    .map(key -> key.identifier().getPath())
                    .orElse("unknown");
        } catch (Exception ignored) { return "unknown"; }
    }

    /**
     * Latency comes from the connection's player-info entry for the local player. It is 0 when
     * there is no connection, no entry, or an exception.
     */
    private int pingMs() {
        try {
            if (mc.getConnection() == null || mc.player == null) return 0;
            var info = mc.getConnection().getPlayerInfo(mc.player.getUUID());
            return info == null ? 0 : info.getLatency();
        } catch (Exception ignored) { return 0; }
    }

    /**
     * Green at 50 FPS or more, amber from 25 to 49, red below 25. The FPS is read again here
     * rather than taken from the displayed string.
     */
    private int fpsColor() {
        int f = mc.getFps();
        return f >= 50 ? 0xFF26D07C : f >= 25 ? 0xFFF5B942 : 0xFFEF5350;
    }

    /**
     * Calls pingMs again, so the color comes from a fresh lookup. Green under 80 ms, amber from 80
     * to 149, red at 150 and up. A missing entry reads as 0 and shows green.
     */
    private int pingColor() {
        int p = pingMs();
        return p < 80 ? 0xFF26D07C : p < 150 ? 0xFFF5B942 : 0xFFEF5350;
    }
}
