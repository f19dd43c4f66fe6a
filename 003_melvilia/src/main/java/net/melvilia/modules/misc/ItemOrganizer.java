/*
 * Runs as a one-shot action: on its first tick after enabling it asks InventoryActions to merge
 * one player stack, reports whether anything changed, and disables itself.
 */
package net.melvilia.modules.misc;

import net.melvilia.inventory.InventoryActions;
import net.melvilia.module.Category;

public final class ItemOrganizer extends net.melvilia.module.Module {
    public ItemOrganizer() { super("ItemOrganizer", "Consolidates one inventory stack using synced container clicks", Category.MISC); }

    @Override public void onTick() {
        boolean changed = InventoryActions.mergeOnePlayerStack(mc);
        info(changed ? "Merged a compatible stack." : "No compatible stacks to merge.");
        disable();
    }
}
