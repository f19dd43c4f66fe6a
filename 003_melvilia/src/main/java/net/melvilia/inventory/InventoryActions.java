/*
 * Merges one partially filled stack in the player's own inventory into an earlier partial stack of
 * the same item, using three left-click PICKUP actions sent through the game mode. The method runs
 * only when no screen is open, the active menu is the player's inventory menu and the cursor holds
 * nothing. Each call does at most one merge and returns true if it did, so a caller wanting every
 * stack merged must call it repeatedly until it returns false.
 */
package net.melvilia.inventory;

import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;

public final class InventoryActions {
    private InventoryActions() {}

    public static boolean mergeOnePlayerStack(Minecraft minecraft) {
        if (minecraft == null || minecraft.player == null || minecraft.gameMode == null
                || MinecraftCompat.currentScreen(minecraft) != null) return false;
        LocalPlayer player = minecraft.player;
        AbstractContainerMenu menu = player.containerMenu;
        // The click sequence below assumes the cursor starts empty; with an item already carried,
        // the first click would swap or place rather than pick up.
        if (menu != player.inventoryMenu || !menu.getCarried().isEmpty()) return false;
        // Main inventory and hotbar slots of the player inventory menu
        int firstMain = 9;
        // Slots 9 to 44 are scanned; the Math.min bound keeps the loop inside a menu that has
        // fewer slots.
        int end = Math.min(45, menu.slots.size());
        for (int target = firstMain; target < end; target++) {
            ItemStack destination = menu.getSlot(target).getItem();
            // An empty or already full target cannot take more items.
            if (destination.isEmpty() || destination.getCount() >= destination.getMaxStackSize()) continue;
            // Sources are only later slots, so earlier slots fill first, e.g. with partial stacks
            // in slots 12 and 30, slot 30 is emptied into slot 12.
            for (int source = target + 1; source < end; source++) {
                ItemStack candidate = menu.getSlot(source).getItem();
                if (candidate.isEmpty() || !ItemStack.isSameItemSameComponents(destination, candidate)) continue;
                // Pick up the source stack, drop it on the target (which takes what fits), then
                // click the source again so any leftover on the cursor goes back to the now-empty
                // source slot.
                minecraft.gameMode.handleContainerInput(menu.containerId, source, 0,
                        ContainerInput.PICKUP, player);
                minecraft.gameMode.handleContainerInput(menu.containerId, target, 0,
                        ContainerInput.PICKUP, player);
                minecraft.gameMode.handleContainerInput(menu.containerId, source, 0,
                        ContainerInput.PICKUP, player);
                // Stops after one merge, leaving the inventory state for the next call to rescan.
                return true;
            }
        }
        return false;
    }
}
