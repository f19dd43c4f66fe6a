// Stand-in for Minecraft's Inventory: a player's slots. 0-8 hotbar, 9-35 main, 36-39 armour (feet to
// head), 40 offhand; the selected hotbar slot is the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int SLOT_OFFHAND = 40;

    private int selected;

    public Inventory() {
        super(41);
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        if (slot < 0 || slot > 8) {
            throw new IllegalArgumentException("Invalid selected slot " + slot);
        }
        if (slot != selected) {
            // Prints changes to standard output, which Minecraft's Inventory does not do.
            System.out.println("[selected slot] " + slot);
        }
        selected = slot;
    }

    /** Tops up matching stacks, then fills empty slots, hotbar and main inventory; false if some is left over. */
    public boolean add(ItemStack stack) {
        // Works on a copy, so the caller's stack keeps its count; Minecraft's add shrinks it.
        ItemStack rest = stack.copy();
        for (int pass = 0; pass < 2 && !rest.isEmpty(); pass++) {
            for (int slot = 0; slot < 36 && !rest.isEmpty(); slot++) {
                ItemStack held = getItem(slot);
                boolean fits = pass == 0 ? !held.isEmpty() && ItemStack.isSameItemSameComponents(held, rest) : held.isEmpty();
                int moved = fits ? Math.min(rest.getCount(), rest.getMaxStackSize() - held.getCount()) : 0;
                if (moved > 0) {
                    setItem(slot, rest.copyWithCount(held.getCount() + moved));
                    rest = rest.copyWithCount(rest.getCount() - moved);
                }
            }
        }
        return rest.isEmpty();
    }
}
