/*
 * Tops up the selected hotbar stack once its count falls to the threshold or below. This only runs
 * when no screen is open, the player's own inventory menu is active and nothing is on the cursor.
 * The source is the largest matching stack (same item and same components) in main inventory slots
 * 9–35. It is moved with three pickup clicks sent through the game mode, so the server receives
 * ordinary clicks. A delay counter spaces the attempts apart.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class HotbarRefill extends net.melvilia.module.Module {
    private final IntSetting refillThreshold = integer("Refill Threshold", "Refill when count is at or below this", 8, 1, 63);
    private final IntSetting delay = integer("Delay", "Ticks between refill attempts", 1, 0, 20);
    private final BooleanSetting refillPotions = bool("Refill Potions", "Also refill potion stacks", true);

    /**
     * Ticks to wait before the next attempt; it is counted down each tick and set back to Delay
     * once a tick reaches the checks below.
     */
    private int delayLeft;

    public HotbarRefill() {
        super("HotbarRefill", "Replenishes the selected hotbar stack using synced clicks", Category.UTILITY);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null || MinecraftCompat.currentScreen(mc) != null) return;
        // Post-decrement: with Delay 1, a tick that runs sets delayLeft to 1, the next tick skips
        // and leaves 0, and the tick after runs, so attempts happen every delay+1 ticks; with
        // Delay 0 they happen every tick.
        if (delayLeft-- > 0) return;
        delayLeft = delay.get();

        AbstractContainerMenu menu = mc.player.containerMenu;
        // The menu must be the inventory menu so the slot numbers below line up. The cursor must
        // be empty so the first click picks up the source instead of dropping something on it.
        if (menu != mc.player.inventoryMenu || !menu.getCarried().isEmpty()) return;
        int selected = mc.player.getInventory().getSelectedSlot();
        ItemStack destination = mc.player.getInventory().getItem(selected);
        // Empty and non-stackable stacks are never refilled; with threshold 8, a count of 8
        // refills and a count of 9 does not.
        if (destination.isEmpty() || !destination.isStackable() || destination.getCount() > refillThreshold.get()) return;
        if (!refillPotions.get() && destination.getItem() == Items.POTION) return;

        int sourceInventorySlot = -1;
        int bestCount = 0;
        // The strict > keeps the first of several equally large stacks.
        for (int slot = 9; slot < 36; slot++) {
            ItemStack stack = mc.player.getInventory().getItem(slot);
            if (!stack.isEmpty() && ItemStack.isSameItemSameComponents(destination, stack) && stack.getCount() > bestCount) {
                sourceInventorySlot = slot;
                bestCount = stack.getCount();
            }
        }
        if (sourceInventorySlot < 0) return;

        // In the player inventory menu, main inventory slots 9–35 keep the same indices, and
        // hotbar slot n is menu slot 36+n; for example, selected slot 2 is menu slot 38.
        int sourceMenuSlot = sourceInventorySlot;
        int targetMenuSlot = 36 + selected;
        // Pick up the source, drop it onto the hotbar stack (which merges up to the stack limit),
        // then click the source again to put back any leftover; if everything merged, the last
        // click is on an empty slot with an empty cursor.
        mc.gameMode.handleContainerInput(menu.containerId, sourceMenuSlot, 0, ContainerInput.PICKUP, mc.player);
        mc.gameMode.handleContainerInput(menu.containerId, targetMenuSlot, 0, ContainerInput.PICKUP, mc.player);
        mc.gameMode.handleContainerInput(menu.containerId, sourceMenuSlot, 0, ContainerInput.PICKUP, mc.player);
    }
}
