/*
 * Runs a fishing loop one tick at a time. Each tick it may first select the hotbar rod with the
 * most durability left. Then, with a rod in the main hand, it casts when no bobber is out, reels
 * in at once when the bobber has hooked an entity, or reels in a set number of ticks after the
 * accessor first reports a bite. Every use of the rod goes through useRod, which clears the bite
 * state and reloads the recast countdown. onEnable zeroes these counters and the catch tally,
 * which onDisable reports.
 */
package net.melvilia.modules.utility;

import net.melvilia.mixin.FishingHookAccessor;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;

public final class AFKFisher extends net.melvilia.module.Module {
    private final BooleanSetting biteAlert = bool("Bite Alert", "Play a sound on a bite", true);
    private final BooleanSetting autoSwitch = bool("Auto Switch", "Select a safe fishing rod", true);
    private final BooleanSetting antiBreak = bool("Anti Break", "Do not use a rod at one durability", true);
    private final BooleanSetting autoCast = bool("Auto Cast", "Automatically cast when no bobber exists", true);
    private final IntSetting recastDelay = integer("Recast Delay", "Ticks before casting again", 14, 1, 100);
    private final IntSetting catchDelay = integer("Catch Delay", "Ticks to wait after a bite", 6, 0, 20);
    /**
     * Counts down only on ticks with no bobber out, so the recast delay runs from when the line is
     * gone, not from the cast.
     */
    private int castDelayLeft;
    private int catchDelayLeft;
    /**
     * Latches on the first tick a bite is seen, so the catch delay and the alert start once per
     * bite instead of restarting each tick.
     */
    private boolean biteDetected;
    private int caught;

    public AFKFisher() {
        super("AFK Fisher", "Automatically fishes using Meteor's AutoFish flow", Category.UTILITY);
    }

    @Override
    protected void onEnable() {
        castDelayLeft = 0;
        catchDelayLeft = 0;
        biteDetected = false;
        caught = 0;
    }

    @Override
    protected void onDisable() {
        if (caught > 0) info("Caught \u00a7e" + caught + " \u00a77fish.");
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.gameMode == null) return;
        int rod = findBestRod();
        // The switch runs before the hand check, so with Auto Switch off a rod must already be
        // held. A result of -1 (no rod qualifies) leaves the slot alone.
        if (autoSwitch.get() && rod >= 0 && mc.player.getInventory().getSelectedSlot() != rod) {
            mc.player.getInventory().setSelectedSlot(rod);
        }
        if (!(mc.player.getMainHandItem().getItem() instanceof FishingRodItem)) return;

        if (mc.player.fishing == null) {
            // Any earlier bite belonged to a line that is no longer out.
            biteDetected = false;
            if (!autoCast.get()) return;
            if (castDelayLeft > 0) {
                castDelayLeft--;
                return;
            }
            // useRod also reloads castDelayLeft here, but that countdown only resumes once the
            // bobber is gone again.
            useRod();
            return;
        }

        // A hooked entity is reeled in on this same tick, skips the catch delay, and still counts
        // as a catch.
        if (mc.player.fishing.getHookedIn() != null) {
            caught++;
            useRod();
            return;
        }

        boolean biting = ((FishingHookAccessor) mc.player.fishing).beacon$hasCaughtFish();
        if (biting && !biteDetected) {
            biteDetected = true;
            catchDelayLeft = catchDelay.get();
            if (biteAlert.get()) mc.player.playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 1.0f, 1.8f);
        }
        // Once latched, the bite is not checked again, so the reel below happens even if the bite
        // ends during the delay.
        if (!biteDetected) return;
        // Example with catchDelay 6: the bite tick sets 6 and lowers it to 5, five more ticks
        // bring it to 0, and the seventh tick reels in. With catchDelay 0 it reels on the bite
        // tick itself.
        if (catchDelayLeft > 0) {
            catchDelayLeft--;
            return;
        }
        caught++;
        useRod();
    }

    private void useRod() {
        // The same call both casts and reels in, depending on whether a bobber is out.
        mc.gameMode.useItem(mc.player, InteractionHand.MAIN_HAND);
        biteDetected = false;
        catchDelayLeft = 0;
        castDelayLeft = recastDelay.get();
    }

    /**
     * Scans hotbar slots 0 to 8 for rods and keeps the one with the most durability left. The
     * strict comparison keeps the lower slot on ties. Example: a rod with max damage 64 and damage
     * 63 has 1 left and is skipped while Anti Break is on.
     */
    private int findBestRod() {
        int best = -1;
        int bestRemaining = -1;
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = mc.player.getInventory().getItem(slot);
            if (!(stack.getItem() instanceof FishingRodItem)) continue;
            int remaining = stack.getMaxDamage() - stack.getDamageValue();
            if (antiBreak.get() && remaining <= 1) continue;
            if (remaining > bestRemaining) {
                best = slot;
                bestRemaining = remaining;
            }
        }
        return best;
    }
}
