/*
 * Measures wall-clock time since the module was enabled and shows it as hours:minutes in a
 * right-side HUD panel. It posts a chat reminder each time another Break interval has passed since
 * the last reminder. start stays null until the first enable, so ticking and rendering do nothing
 * before then.
 */
package net.melvilia.modules.utility;

import java.time.Duration;
import java.time.Instant;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class SessionTimer extends net.melvilia.module.Module {

    private final BooleanSetting showHud = bool("Show HUD", "Display session time", true);
    private final IntSetting breakMin = integer("Break (min)", "Remind every N min (0=off)", 60, 0, 240);

    private Instant start;
    /**
     * Elapsed milliseconds at the last reminder, 0 from enable, so the first reminder comes after
     * one full interval.
     */
    private long lastReminder = 0;

    public SessionTimer() {
        super("SessionTimer", "Tracks play session with break reminders", Category.UTILITY);
    }

    @Override
    protected void onEnable() {
        start = Instant.now();
        lastReminder = 0;
    }

    @Override
    public void onTick() {
        if (start == null)
            return;
        long ms = Duration.between(start, Instant.now()).toMillis();
        // With Break 60, the first reminder fires at 3,600,000 ms, and each later one at least
        // 3,600,000 ms after the tick the previous one fired on; setting Break to 0 stops
        // reminders.
        if (breakMin.get() > 0 && ms - lastReminder >= breakMin.get() * 60_000L) {
            lastReminder = ms;
            info("\u00A7e\u23F0 Playing for \u00A7b" + fmt(ms) + "\u00A7e. Take a break!");
        }
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float td) {
        if (!showHud.get() || start == null)
            return;
        String s = "Session: " + fmt(Duration.between(start, Instant.now()).toMillis());
        // x leaves the text width plus 26px from the right edge, and the panel is the text width
        // plus 16 wide, so 10px is left free on the right; y is the slot HudDock gives for a
        // 20px-high panel.
        int x = ctx.guiWidth() - mc.font.width(s) - 26;
        int y = HudDock.takeRight(20);
        RenderUtil.glassPanel(ctx, x, y, mc.font.width(s) + 16, 20, 10, Theme.alpha(-1206643431, 150), 0x38FFFFFF);
        ctx.text(mc.font, "\u00A77" + s, x + 8, y + 3, 0xFFCCCCCC);
    }

    private String fmt(long ms) {
        // Seconds are dropped and hours do not wrap: 5,430,000 ms gives s = 5430, m = 90, h = 1,
        // so "01:30", and 100 hours shows "100:00".
        long s = ms / 1000, m = s / 60, h = m / 60;
        return String.format("%02d:%02d", h, m % 60);
    }
}
