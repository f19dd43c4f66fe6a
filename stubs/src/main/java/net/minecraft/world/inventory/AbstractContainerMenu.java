// Stand-in for Minecraft's AbstractContainerMenu: an open menu's slots and the stack on the cursor.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public NonNullList<ItemStack> getItems() {
        NonNullList<ItemStack> items = NonNullList.withSize(slots.size(), ItemStack.EMPTY);
        for (int i = 0; i < slots.size(); i++) {
            items.set(i, slots.get(i).getItem());
        }
        return items;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /**
     * A pickup click: button 0 takes, puts down, tops up or swaps the whole stack; button 1 takes half or
     * puts down one.
     */
    public void clicked(int slotId, int button, ContainerInput input, Player player) {
        // The input and the player are ignored and every click is handled as a pickup, and a click
        // outside the slots does nothing; Minecraft also handles quick moves, swaps, throws and
        // drags.
        if (slotId < 0 || slotId >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack held = slot.getItem();
        if (carried.isEmpty() && held.isEmpty()) {
            return;
        } else if (carried.isEmpty()) {
            int taken = button == 0 ? held.getCount() : (held.getCount() + 1) / 2;
            carried = held.copyWithCount(taken);
            slot.set(held.getCount() == taken ? ItemStack.EMPTY : held.copyWithCount(held.getCount() - taken));
        } else if (held.isEmpty() || ItemStack.isSameItemSameComponents(held, carried)) {
            int room = carried.getMaxStackSize() - held.getCount();
            int moved = Math.min(room, button == 0 ? carried.getCount() : 1);
            slot.set(carried.copyWithCount(held.getCount() + moved));
            carried = carried.getCount() == moved ? ItemStack.EMPTY : carried.copyWithCount(carried.getCount() - moved);
        } else if (button == 0) {
            slot.set(carried);
            carried = held;
        }
    }
}
