/*
 * Calls InventoryActions.mergeOnePlayerStack once every Delay ticks while enabled; when the call
 * returns false, it posts a chat message and disables itself. onEnable zeroes the counter, so the
 * first merge waits a full delay.
 */
package net.melvilia.modules.utility;

import net.melvilia.inventory.InventoryActions;
import net.melvilia.module.Category;
import net.melvilia.module.setting.IntSetting;

public final class InventoryTidy extends net.melvilia.module.Module {
    private final IntSetting delay = integer("Delay", "Ticks between synced operations", 2, 1, 10);
    private int ticks;

    public InventoryTidy() {
        super("InventoryTidy", "Consolidates inventory stacks with server-synchronised clicks", Category.UTILITY);
    }

    @Override
    protected void onEnable() { ticks = 0; }

    @Override
    public void onTick() {
        // Pre-increment: with Delay 2, the merge runs on every second tick.
        if (++ticks < delay.get()) return;
        ticks = 0;
        if (!InventoryActions.mergeOnePlayerStack(mc)) {
            info("Inventory tidied.");
            disable();
        }
    }
}
