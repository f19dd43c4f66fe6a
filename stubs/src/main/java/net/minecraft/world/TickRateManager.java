// Stand-in for Minecraft's TickRateManager: whether the world's ticking is frozen (players keep moving).
package net.minecraft.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class TickRateManager {
    /**
     * The flag is never set, so no entity is ever frozen here, unlike the game.
     */
    private boolean frozen;

    public boolean isEntityFrozen(Entity entity) {
        return frozen && !(entity instanceof Player);
    }
}
