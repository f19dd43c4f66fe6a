// Stand-in for Minecraft's BundleContents: the stacks in a bundle, first in first shown.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.world.item.ItemStackTemplate;

public record BundleContents(List<ItemStackTemplate> items) {
    /**
     * Counts every stack; Minecraft caps how many are shown.
     */
    public int getNumberOfItemsToShow() {
        return items.size();
    }
}
