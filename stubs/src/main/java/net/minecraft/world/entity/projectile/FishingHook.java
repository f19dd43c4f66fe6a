// Stand-in for Minecraft's FishingHook: a cast bobber, the entity it hooked, and whether a fish bites.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FishingHook extends Entity {
    private final Player owner;
    private Entity hookedIn;
    private boolean biting;

    public FishingHook(Player owner, Level level) {
        super("fishing_bobber", level);
        this.owner = owner;
    }

    public Player getPlayerOwner() {
        return owner;
    }

    public Entity getHookedIn() {
        return hookedIn;
    }

    public void setHookedIn(Entity hookedIn) {
        this.hookedIn = hookedIn;
    }

    public void setBiting(boolean biting) {
        this.biting = biting;
    }
}
