/*
 * Draws one item stack with its count.
 */
package net.melvilia.modules.utility;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;

final class ItemDraw {
    private ItemDraw() {}

    /** A stack centred in an 18 px cell with its count bottom-right; null and empty draw nothing. */
    static void item(GuiGraphicsExtractor g, Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        // The 16 px item sits 1 px inside the cell.
        g.item(stack, x + 1, y + 1);
        if (stack.getCount() > 1) {
            String count = String.valueOf(stack.getCount());
            // The count is right-aligned to x + 17 and drawn with shadow; a count of 1 is not
            // shown.
            g.text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }
}
