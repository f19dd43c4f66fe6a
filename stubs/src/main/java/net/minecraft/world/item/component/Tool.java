// Stand-in for Minecraft's Tool component: the kind of block a tool mines ("pickaxe", "axe", "shovel") and how fast.
package net.minecraft.world.item.component;

import net.minecraft.world.level.block.state.BlockState;

public record Tool(String kind, float speed) {
    public boolean mines(BlockState state) {
        // Compares kind names only; Minecraft's Tool uses block tag rules.
        return kind.equals(state.getBlock().getTool());
    }
}
