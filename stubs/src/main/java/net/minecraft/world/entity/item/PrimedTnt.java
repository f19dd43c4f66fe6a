// Stand-in for Minecraft's PrimedTnt: lit TNT, counting its fuse down each tick.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(Level level) {
        super("tnt", level);
    }

    @Override
    public void tick() {
        super.tick();
        if (--fuse <= 0) {
            // It is discarded without exploding, unlike Minecraft's TNT.
            discard();
        }
    }

    public int getFuse() {
        return fuse;
    }

    public void setFuse(int fuse) {
        this.fuse = fuse;
    }
}
