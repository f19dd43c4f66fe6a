// Stand-in for Minecraft's ClipContext: a ray from one point to another and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    /** Which blocks stop the ray: COLLIDER solid blocks, OUTLINE any block but air. */
    public enum Block {
        COLLIDER, OUTLINE
    }

    public enum Fluid {
        /**
         * Only NONE and ANY; Minecraft also has SOURCE_ONLY and WATER.
         */
        NONE, ANY
    }
}
