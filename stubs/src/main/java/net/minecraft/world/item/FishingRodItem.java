// Stand-in for Minecraft's FishingRodItem: the fishing rod, which casts a hook and reels it in.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item {
    /** Casts when no hook is out; otherwise reels it in, which wears the rod by one when a fish was caught. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack rod = player.getItemInHand(hand);
        if (player.fishing != null) {
            // Damage is written directly, so the rod never breaks, unlike Minecraft's
            // hurtAndBreak.
            rod.setDamageValue(rod.getDamageValue() + player.fishing.retrieve());
            player.playSound(SoundEvents.FISHING_BOBBER_RETRIEVE, 1.0F, 1.0F);
        } else {
            player.fishing = new FishingHook(player, level);
            level.addFreshEntity(player.fishing);
            player.playSound(SoundEvents.FISHING_BOBBER_THROW, 0.5F, 0.4F);
        }
        return InteractionResult.SUCCESS;
    }
}
