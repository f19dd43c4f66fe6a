/*
 * Decides each tick whether to eat. It checks the hunger threshold and needsFood, then has
 * findFood report the offhand (-1), a hotbar slot, or Integer.MIN_VALUE for no food. While eating
 * goes on, it selects the food slot, holds the use key, and starts using the item if it is not
 * already in use. Every failed check, and onDisable, goes through stopEating, which resets the
 * shared fields.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

/**
 * Holds the use key while hunger is low and food is found. Otherwise it releases the key it held and
 * may return to the earlier slot.
 */
public final class AutoEat extends net.melvilia.module.Module {
    /**
     * Compared with <=, so at the default 16, eating starts once hunger drops to 16.
     */
    private final IntSetting threshold = integer("Hunger Threshold", "Start eating at or below this hunger", 16, 1, 19);
    private final BooleanSetting preferLowSat = bool("Prefer Low Saturation First", "Prefer lower-saturation food", false);
    private final BooleanSetting offhandOnly = bool("Offhand Only", "Only eat food held in the offhand", false);
    private final BooleanSetting restoreSlot = bool("Restore Slot", "Return to the previously selected slot", true);
    private boolean eating;
    private boolean offhand;
    /**
     * Also -1 while eating from the offhand, because the candidate value -1 is stored as is.
     */
    private int foodSlot = -1;
    private int previousSlot = -1;

    public AutoEat() {
        super("AutoEat", "Automatically eats food using Meteor-style held-use state", Category.UTILITY);
    }

    @Override
    protected void onDisable() {
        stopEating();
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null) {
            stopEating();
            return;
        }
        if (!shouldEat()) {
            stopEating();
            return;
        }
        int candidate = findFood();
        if (candidate == Integer.MIN_VALUE) {
            stopEating();
            return;
        }
        // The slot is saved only on the first tick of an eating run, so the module's own switches
        // are never saved as the slot to return to.
        if (!eating) {
            previousSlot = mc.player.getInventory().getSelectedSlot();
            eating = true;
        }
        offhand = candidate == -1;
        foodSlot = candidate;
        if (!offhand && mc.player.getInventory().getSelectedSlot() != foodSlot) {
            mc.player.getInventory().setSelectedSlot(foodSlot);
        }
        // The key is held so the use continues across ticks, and stopEating releases it.
        mc.options.keyUse.setDown(true);
        // Starting a use only when none is in progress keeps the eat from restarting every tick.
        if (!mc.player.isUsingItem()) {
            mc.gameMode.useItem(mc.player, offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
        }
    }

    private boolean shouldEat() {
        return mc.player != null &&
                mc.player.getFoodData().getFoodLevel() <= threshold.get() &&
                mc.player.getFoodData().needsFood();
    }

    private int findFood() {
        // Food in the offhand is chosen whatever its score, even over better hotbar food.
        if (foodScore(mc.player.getOffhandItem()) >= 0) return -1;
        if (offhandOnly.get()) return Integer.MIN_VALUE;
        int best = Integer.MIN_VALUE;
        // Valid scores are never negative, so Float.MAX_VALUE seeds a minimum search and -1 seeds
        // a maximum search.
        float bestScore = preferLowSat.get() ? Float.MAX_VALUE : -1;
        for (int slot = 0; slot < 9; slot++) {
            float score = foodScore(mc.player.getInventory().getItem(slot));
            if (score < 0) continue;
            // Strict comparisons keep the lowest slot among equal scores.
            if ((preferLowSat.get() && score < bestScore) || (!preferLowSat.get() && score > bestScore)) {
                best = slot;
                bestScore = score;
            }
        }
        return best;
    }

    private float foodScore(ItemStack stack) {
        if (stack == null || stack.isEmpty()) return -1.0f;
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food == null) return -1.0f;
        // Nutrition counts double. Example: nutrition 4 and saturation 2.4 give 10.4.
        return food.nutrition() * 2.0f + food.saturation();
    }

    private void stopEating() {
        // The key is released only when this module pressed it, so a use key the player holds
        // outside an eating run is left as it is.
        if (eating && mc.options != null) mc.options.keyUse.setDown(false);
        if (eating && restoreSlot.get() && mc.player != null && previousSlot >= 0) {
            mc.player.getInventory().setSelectedSlot(previousSlot);
        }
        eating = false;
        offhand = false;
        foodSlot = -1;
        previousSlot = -1;
    }
}
