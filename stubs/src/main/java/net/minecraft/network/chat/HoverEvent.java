// Stand-in for Minecraft's HoverEvent: what a chat text shows when hovered.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
