// Stand-in for Minecraft's FishingHook: a cast bobber, the entity it hooked, and whether a fish bites. A fish
// bites 40 ticks after the cast and keeps biting for 20; then the wait starts again.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class FishingHook extends Entity {
    private final Player owner;
    private Entity hookedIn;
    private boolean biting;
    private int time;

    public FishingHook(Player owner, Level level) {
        super("fishing_bobber", level);
        this.owner = owner;
    }

    @Override
    public void tick() {
        // Bites follow a fixed 60-tick cycle here, where Minecraft picks random waits.
        biting = ++time % 60 >= 40;
    }

    public Entity getHookedIn() {
        return hookedIn;
    }

    /** Reels in: a biting fish goes to the owner's inventory. Returns the wear on the rod. */
    public int retrieve() {
        discard();
        owner.fishing = null;
        if (biting) {
            owner.getInventory().add(new ItemStack(Items.COD));
            return 1;
        }
        return 0;
    }
}
