/*
 * Empties the player's inventory one stack per Delay ticks, resuming from the slot where the
 * previous pass stopped. The hotbar and armor slots are skipped as configured, and the offhand is
 * always skipped. Once the last slot is passed it reports the total and disables itself.
 */
package net.melvilia.modules.fun;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class Vomit extends Module {
    private final IntSetting delay = integer("Delay", "Ticks between each drop", 1, 1, 10);
    private final BooleanSetting keepHotbar = bool("Keep Hotbar", "Don't drop hotbar items", false);
    private final BooleanSetting keepArmor = bool("Keep Armor", "Don't drop equipped armor", true);

    /**
     * Resets in onEnable, so each activation starts from slot zero with a zero count.
     */
    private int tickCounter = 0;
    private int currentSlot = 0;
    private int droppedCount = 0;

    public Vomit() {
        super("Vomit", "Throws ALL items out of your inventory", Category.FUN);
    }

    @Override
    protected void onEnable() {
        tickCounter = 0;
        currentSlot = 0;
        droppedCount = 0;
        info("§c⚠ Throwing all items! §7Disable to stop.");
    }

    @Override
    protected void onDisable() {
        if (droppedCount > 0) {
            info("Dropped §e" + droppedCount + " §7items.");
        }
    }

    @Override
    public void onTick() {
        if (mc.player == null) return;
        tickCounter++;
        // With Delay 1 a stack drops every tick; with Delay 10, every tenth tick.
        if (tickCounter < delay.get()) return;
        tickCounter = 0;

        Inventory inv = mc.player.getInventory();

        // Empty and skipped slots are passed over within the same tick, so each pass drops at most
        // one non-empty stack.
        while (currentSlot < inv.getContainerSize()) {
            if (keepHotbar.get() && currentSlot < 9) { currentSlot++; continue; }
            // This code treats slot indexes 36 through 39 as the equipped armor.
            if (keepArmor.get() && currentSlot >= 36 && currentSlot <= 39) { currentSlot++; continue; }
            if (currentSlot == Inventory.SLOT_OFFHAND) { currentSlot++; continue; } // skip offhand

            ItemStack stack = inv.getItem(currentSlot);
            if (!stack.isEmpty()) {
                // A copy is dropped and then the slot is cleared, so the dropped entity does not
                // share the stack object left in the inventory.
                mc.player.drop(stack.copy(), false, Prediction.PREDICTED);
                inv.setItem(currentSlot, ItemStack.EMPTY);
                // Counts items, not stacks: a full stack of 64 adds 64.
                droppedCount += stack.getCount();
                currentSlot++;
                return;
            }
            currentSlot++;
        }

        info("§aInventory cleared! §7Dropped §e" + droppedCount + " §7items.");
        // Disabling runs onDisable, which reports the count a second time when anything was
        // dropped.
        disable();
    }
}
