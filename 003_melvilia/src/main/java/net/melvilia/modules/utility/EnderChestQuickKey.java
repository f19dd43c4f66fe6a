/*
 * Keeps a copy of the item list handed to setContents and draws it as a grid of up to 27 cells in
 * the top-right corner of the HUD. Visibility is one flag. A press of the bound key flips it,
 * enabling the module sets it, and each new list sets it again when "Show While Open" is on. Each
 * frame, EnderChestCapture.render gets the first turn, and a true result skips the grid for that
 * frame. Cells are only shaded brighter for filled slots than for empty ones; no item icons are
 * drawn.
 */
package net.melvilia.modules.utility;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import org.lwjgl.glfw.GLFW;

public class EnderChestQuickKey extends net.melvilia.module.Module {

    private final KeybindSetting toggleKey = keybind("Toggle Hotkey", "Show/hide widget", -1);
    private final BooleanSetting showWhenOpen = bool("Show While Open", "Auto show on open", true);

    private List<ItemStack> contents = new ArrayList<>();
    private boolean widgetVisible = true;

    public EnderChestQuickKey() {
        super("EnderChestQuickKey", "Ender chest memory HUD", Category.UTILITY);
    }

    public void setContents(List<ItemStack> items) {
        // The list is copied, so later changes to the caller's list do not change what is drawn;
        // null entries may still be stored, and the render loop treats them as empty.
        contents = new ArrayList<>(items);
        if (showWhenOpen.get())
            widgetVisible = true;
    }

    public List<ItemStack> getContents() {
        return contents;
    }

    boolean isWidgetVisible() {
        return widgetVisible;
    }

    KeybindSetting toggleKey() {
        return toggleKey;
    }

    @Override
    public void onKey(int key, int action) {
        // Only a press flips visibility; every other action code is ignored.
        if (action == GLFW.GLFW_PRESS && !toggleKey.isUnbound() && toggleKey.get().equals(key))
            widgetVisible = !widgetVisible;
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor guiGraphicsExtractor, float tickDelta) {
        if (EnderChestCapture.render(this, guiGraphicsExtractor))
            return;
        if (!widgetVisible || contents.isEmpty() || mc.player == null)
            return;
        // At most three rows of nine. For example, 30 entries give size 27, rows = ceil(27/9) = 3,
        // w = 9*14+16 = 142 and h = 3*14+24 = 66; 10 entries give rows = 2 and h = 52.
        int size = Math.min(27, contents.size());
        int cols = 9, rows = (int) Math.ceil(size / (double) cols), cell = 14;
        int w = cols * cell + 16, h = rows * cell + 24;
        // Right-aligned with an 8px margin from the scaled window edge, at a fixed 60px from the
        // top.
        int x = mc.getWindow().getGuiScaledWidth() - w - 8, y = 60;
        RenderUtil.softShadow(guiGraphicsExtractor, x, y, w, h, 12, 5);
        RenderUtil.glassPanel(guiGraphicsExtractor, x, y, w, h, 12, Theme.alpha(0xB8141519, 165),
                0x800A84FF);
        RenderUtil.text(guiGraphicsExtractor, mc.font, "\u00A7bEnder Chest", x + 8, y + 6, 0xFFF9F9FA);
        int i = 0;
        // i walks the list in row-major order, and the i < size test ends the last row early; for
        // example, size 10 draws nine cells, then one.
        for (int r = 0; r < rows; r++)
            for (int c = 0; c < cols && i < size; c++, i++) {
                int ix = x + 8 + c * cell, iy = y + 20 + r * cell;
                ItemStack s = contents.get(i);
                // Each cell fills 12x12 of its 14px pitch, which leaves a 2px gap between cells.
                guiGraphicsExtractor.fill(ix, iy, ix + cell - 2, iy + cell - 2,
                        s != null && !s.isEmpty() ? Theme.alpha(0xFFFFFF, 16) : Theme.alpha(0xFFFFFF, 10));
            }
    }

    @Override
    protected void onEnable() {
        widgetVisible = true;
    }
}
