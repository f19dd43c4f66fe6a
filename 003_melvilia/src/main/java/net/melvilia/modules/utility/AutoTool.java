/*
 * While the player is breaking a block, selects the hotbar slot whose item scores best for the
 * targeted block, and when breaking stops it returns to the slot held when breaking began.
 * wasDestroying carries the previous tick's state so that only the start and end of a dig are
 * acted on. A tool scores only if it is correct for the block's drops and above the durability
 * buffer. Destroy speed, weighted by 1000, then dominates the enchantment bonuses.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class AutoTool extends net.melvilia.module.Module {
    private final BooleanSetting swapBack = bool("Swap Back to Original Slot", "Restore the previous slot after mining", true);
    private final BooleanSetting preferSilk = bool("Prefer Silk Touch", "Add Silk Touch to tool scoring", false);
    private final BooleanSetting preferFortune = bool("Prefer Fortune", "Add Fortune to tool scoring", true);
    private final IntSetting duraBuffer = integer("Save Durability Buffer", "Minimum remaining durability", 2, 1, 100);
    /**
     * The game mode's destroying flag as seen on the previous tick.
     */
    private boolean wasDestroying;
    private int originalSlot = -1;

    public AutoTool() {
        super("AutoTool", "Selects the best safe tool using Meteor-style scoring", Category.UTILITY);
    }

    @Override
    protected void onDisable() {
        restoreOriginal();
        wasDestroying = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        boolean destroying = mc.gameMode.isDestroying();
        // The slot is saved only when breaking starts, so the module's own switches are never
        // saved as the original.
        if (destroying && !wasDestroying) {
            originalSlot = mc.player.getInventory().getSelectedSlot();
        }
        // The best tool is picked again on every tick of breaking, so aiming at a new block
        // mid-dig can change the tool.
        if (destroying && mc.hitResult instanceof BlockHitResult) {
            BlockHitResult hit = (BlockHitResult) mc.hitResult;
            if (hit.getType() == HitResult.Type.BLOCK) {
                BlockState state = mc.level.getBlockState(hit.getBlockPos());
                int best = findBestSlot(state);
                if (best >= 0 && best != mc.player.getInventory().getSelectedSlot()) {
                    mc.player.getInventory().setSelectedSlot(best);
                }
            }
        } else if (!destroying && wasDestroying) {
            // Restores only on the tick breaking ends. While breaking continues at something other
            // than a block, nothing changes.
            restoreOriginal();
        }
        // Must run last so that the next tick compares against this tick's state.
        wasDestroying = destroying;
    }

    private int findBestSlot(BlockState state) {
        int best = -1;
        double bestScore = -1;
        for (int slot = 0; slot < 9; slot++) {
            ItemStack stack = mc.player.getInventory().getItem(slot);
            double score = score(stack, state);
            // Any rejected item scores -1 and never beats the starting -1, so the result is -1
            // when no hotbar item qualifies. Ties keep the lowest slot.
            if (score > bestScore) {
                bestScore = score;
                best = slot;
            }
        }
        return best;
    }

    private double score(ItemStack stack, BlockState state) {
        // Without a correct tool for drops, every item scores -1, and the held slot is left alone.
        if (stack == null || stack.isEmpty() || !stack.isCorrectToolForDrops(state)) return -1.0;
        int maximum = stack.getMaxDamage();
        // Items that cannot take damage report a maximum of 0 and skip this check. Example:
        // maximum 250 with damage 248 leaves 2, which fails the default buffer of 2.
        if (maximum > 0 && maximum - stack.getDamageValue() <= duraBuffer.get()) return -1.0;
        // Example: destroy speed 8 with Efficiency 5 and Unbreaking 3 scores 8000 + 50 + 3 = 8053.
        double score = stack.getDestroySpeed(state) * 1000.0;
        score += enchantmentLevel(stack, Enchantments.EFFICIENCY) * 10.0;
        score += enchantmentLevel(stack, Enchantments.UNBREAKING);
        score += enchantmentLevel(stack, Enchantments.MENDING);
        if (preferFortune.get()) score += enchantmentLevel(stack, Enchantments.FORTUNE) * 25.0;
        if (preferSilk.get()) score += enchantmentLevel(stack, Enchantments.SILK_TOUCH) * 25.0;
        return score;
    }

    private int enchantmentLevel(ItemStack stack, net.minecraft.resources.ResourceKey<net.minecraft.world.item.enchantment.Enchantment> key) {
        // Without a level there is no registry to look up, so every enchantment counts as level 0.
        if (mc.level == null) return 0;
        try {
            var registry = mc.level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT);
            var holder = registry.wrapAsHolder(registry.getValueOrThrow(key));
            return EnchantmentHelper.getItemEnchantmentLevel(holder, stack);
        } catch (RuntimeException failure) {
            return 0;
        }
    }

    private void restoreOriginal() {
        // originalSlot is -1 when breaking never started, so nothing is restored then.
        if (swapBack.get() && mc.player != null && originalSlot >= 0) {
            mc.player.getInventory().setSelectedSlot(originalSlot);
        }
        originalSlot = -1;
    }
}
