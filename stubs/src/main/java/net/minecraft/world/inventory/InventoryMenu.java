// Stand-in for Minecraft's InventoryMenu: the player's own menu. Slots 0-4 crafting, 5-8 armour (head
// first), 9-35 the main inventory, 36-44 the hotbar, 45 the offhand.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) {
        super(0);
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; i++) {
            addSlot(new Slot(crafting, i));
        }
        for (int i = 39; i >= 36; i--) {
            addSlot(new Slot(inventory, i));
        }
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND));
    }
}
