// Stand-in for Minecraft's KeyEvent: one keyboard key with its GLFW code, scancode and modifiers.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
}
