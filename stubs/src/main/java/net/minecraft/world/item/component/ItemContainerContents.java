// Stand-in for Minecraft's ItemContainerContents: the slots of a container item such as a shulker box.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.item.ItemStack;

public record ItemContainerContents(List<ItemStack> items) {
    public ItemContainerContents {
        items = items.stream().map(ItemStack::copy).toList();
    }

    public Stream<ItemStack> nonEmptyItemCopyStream() {
        return items.stream().filter(stack -> !stack.isEmpty()).map(ItemStack::copy);
    }
}
