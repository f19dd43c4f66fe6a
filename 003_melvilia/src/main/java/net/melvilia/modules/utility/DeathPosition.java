/*
 * Watches the death location the player reports and announces it in chat when it changes. For five
 * minutes afterwards it draws the location in a HUD panel, and a hotkey copies it to the
 * clipboard. onTick is the only writer of lastDeath and diedAt; onKey and onHudRender only read
 * them.
 */
package net.melvilia.modules.utility;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.GlobalPos;
import org.lwjgl.glfw.GLFW;

public class DeathPosition extends net.melvilia.module.Module {
    private final BooleanSetting logToChat = bool("Log to Chat", "Announce death coords in chat", true);
    private final KeybindSetting copyKey = keybind("Copy Coords Hotkey", "Copy coords to clipboard", -1);

    /**
     * Null until a death location is first seen, which keeps the hotkey and the panel inactive.
     */
    private GlobalPos lastDeath = null;
    /**
     * Set when the change is noticed in onTick, so a location that was already stored when first
     * seen starts the five-minute window at that moment.
     */
    private long diedAt = 0;

    public DeathPosition() {
        super("DeathPosition", "Never lose your death location again", Category.UTILITY);
    }

    @Override public void onTick() {
        if (mc.player == null) return;
        mc.player.getLastDeathLocation().ifPresent(pos -> {
            // Compared with equals, so a location reported again on every tick is announced only
            // once.
            if (lastDeath == null || !lastDeath.equals(pos)) {
                lastDeath = pos;
                diedAt = System.currentTimeMillis();
                if (logToChat.get()) info(String.format("Died at X: %d Y: %d Z: %d", pos.pos().getX(), pos.pos().getY(), pos.pos().getZ()));
            }
        });
    }

    @Override public void onKey(int key, int action) {
        if (action != GLFW.GLFW_PRESS || lastDeath == null) return;
        if (copyKey.get() != null && copyKey.get().equals(key)) {
            // Copied as space-separated integers, for example '120 64 -35'.
            mc.keyboardHandler.setClipboard(String.format("%d %d %d", lastDeath.pos().getX(), lastDeath.pos().getY(), lastDeath.pos().getZ()));
            info("Coordinates copied.");
        }
    }

    @Override public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        if (lastDeath == null || mc.player == null) return;
        // 300000 ms is five minutes after diedAt.
        if (System.currentTimeMillis() - diedAt > 300000) return;
        String s = String.format("§cDied at X: %d Y: %d Z: %d", lastDeath.pos().getX(), lastDeath.pos().getY(), lastDeath.pos().getZ());
        int w = mc.font.width(s) + 20;
        // The width includes 10 pixels of padding on each side; the panel is centred horizontally,
        // 40 pixels from the top.
        int x = mc.getWindow().getGuiScaledWidth() / 2 - w / 2;
        int y = 40;
        RenderUtil.glassPanel(ctx, x, y, w, 22, 11, Theme.alpha(0xB8141519, 150), Theme.alpha(0xFFEF5350, 120));
        RenderUtil.text(ctx, mc.font, s, x + 10, y + 6, 0xFFF9F9FA);
    }
}
