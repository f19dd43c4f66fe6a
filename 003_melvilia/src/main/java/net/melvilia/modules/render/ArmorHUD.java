/*
 * Draws a glass panel on the left HUD column listing the four armor slots. Each row shows the slot
 * name, an optional durability percentage and a colored durability bar. It reserves its height
 * from the left dock before drawing, then walks the slot and name arrays in step, one 15-pixel row
 * per slot.
 */
package net.melvilia.modules.render;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class ArmorHUD extends Module {

    /**
     * Indexed in parallel with the slot array below, so both must keep the same order and length.
     */
    private static final String[] SLOT_NAMES = {"Helmet", "Chest", "Legs", "Boots"};
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET
    };

    private final BooleanSetting showPercent = bool("Percentage", "Show durability percentage", true);

    public ArmorHUD() {
        super("ArmorHUD", "Displays armor durability at a glance", Category.RENDER);
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor gfx, float tickDelta) {
        if (mc.player == null || gfx == null) return;

        int x = 10;
        // The 82 pixels reserved cover the 20-pixel header offset plus four 15-pixel rows (20 + 60
        // = 80).
        int y = HudDock.takeLeft(82);
        int width = 116;
        int height = 82;
        RenderUtil.softShadow(gfx, x, y, width, height, 10, 4);
        RenderUtil.glassPanel(gfx, x, y, width, height, 10, Theme.alpha(0xB8141519, 180), 0x38FFFFFF);
        RenderUtil.drawString(gfx, mc.font, "Armor", x + 8, y + 7, 0xFFF5F5F7);

        int rowY = y + 20;
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            ItemStack stack = mc.player.getItemBySlot(ARMOR_SLOTS[i]);
            if (stack == null || stack.isEmpty()) {
                RenderUtil.drawString(gfx, mc.font, "\u00A78" + SLOT_NAMES[i] + " \u00A77empty", x + 8, rowY, 0xFF888888);
                rowY += 15;
                continue;
            }

            int max = Math.max(0, stack.getMaxDamage());
            // Items without durability (max 0) count as 100%. Otherwise remaining over max is
            // used: max 363 with damage 90 leaves 273, and 27300 / 363 rounds to 75.
            int currentDurability = max > 0 ? max - stack.getDamageValue() : max;
            int percent = max > 0 ? Math.round((currentDurability * 100.0f) / max) : 100;
            // The clamp keeps out-of-range damage values within 0 to 100 for the color and bar.
            percent = Math.max(0, Math.min(100, percent));
            // Green above 50%, yellow from 26 to 50%, red at 25% and below.
            int color = percent > 50 ? 0xFF55FF55 : percent > 25 ? 0xFFFFFF55 : 0xFFFF5555;

            String durText = showPercent.get() ? " \u00A77" + percent + "%" : "";
            RenderUtil.drawString(gfx, mc.font, "\u00A7f" + SLOT_NAMES[i] + durText, x + 8, rowY, color);

            int barX = x + 72;
            int barY = rowY + 2;
            int barW = 34;
            RenderUtil.roundedRect(gfx, barX, barY, barW, 4, 2, 0xAA20242C);
            // The fill is the percentage of the 34-pixel track, so 75% gives round(25.5) = 26
            // pixels. At 0% only the dark track is drawn.
            int fill = Math.round((barW * percent) / 100.0f);
            if (fill > 0) RenderUtil.roundedRect(gfx, barX, barY, fill, 4, 2, color);
            rowY += 15;
        }
    }
}
