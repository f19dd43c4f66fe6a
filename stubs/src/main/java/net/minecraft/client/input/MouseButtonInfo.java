// Stand-in for Minecraft's MouseButtonInfo: a mouse button (GLFW number) with its modifiers.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
