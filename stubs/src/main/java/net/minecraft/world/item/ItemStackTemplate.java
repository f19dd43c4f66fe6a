// Stand-in for Minecraft's ItemStackTemplate: a stack kept as a pattern, from which new stacks are made.
package net.minecraft.world.item;

public record ItemStackTemplate(ItemStack stack) {
    public ItemStackTemplate {
        stack = stack.copy();
    }

    public ItemStack create() {
        return stack.copy();
    }
}
