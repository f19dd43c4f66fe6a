// Stand-in for Minecraft's AbstractContainerScreen: an open container's slots, nine to a row, with the one under the
// mouse and its tooltip.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.TooltipFlag;

public class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected Slot hoveredSlot;

    public AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 176) / 2;
        int top = (height - 166) / 2;
        graphics.text(font, title, left + 8, top + 6, 0xFF404040);
        hoveredSlot = null;
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            // Slots go in list order, nine a row, 18 px apart (slot 10: left+26, top+36);
            // Minecraft uses each slot's own x and y.
            int x = left + 8 + i % 9 * 18;
            int y = top + 18 + i / 9 * 18;
            graphics.item(slot.getItem(), x, y);
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                hoveredSlot = slot;
            }
        }
        if (hoveredSlot != null && hoveredSlot.hasItem()) {
            int y = mouseY - 12;
            for (Component line : hoveredSlot.getItem().getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL)) {
                graphics.text(font, line, mouseX + 12, y, -1);
                y += 10;
            }
        }
    }

    @Override
    public void removed() {
        if (minecraft.player != null) {
            minecraft.player.containerMenu = minecraft.player.inventoryMenu;
        }
    }
}
