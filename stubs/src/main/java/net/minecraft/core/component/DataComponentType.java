// Stand-in for Minecraft's DataComponentType: the name and value type of one item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
