/*
 * Wraps Minecraft and GLFW calls behind static methods so the rest of the mod calls them in one
 * shape. They cover chat output, screen access, key codes and names, mouse buttons, GUI ticks,
 * window focus, renderer refresh, and forwarding key and character input to an MCEFBrowser. Most
 * methods pass straight through. currentScreen and chatComponent accept a null client and return
 * null.
 */
package net.melvilia.platform;

import net.lantedor.liquidbounce.mcef.cef.MCEFBrowser;
import net.melvilia.utils.KeyNames;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/** The game calls whose shape changes between Minecraft versions, in one place. */
public final class MinecraftCompat {
    private MinecraftCompat() {}

    /** A chat line only this player sees. */
    public static void sendSystemMessage(LocalPlayer player, Component message) {
        // Passing false sends the message to chat rather than the action bar.
        player.displayClientMessage(message, false);
    }

    public static Screen currentScreen(Minecraft mc) {
        return mc == null ? null : mc.screen;
    }

    public static void setScreen(Minecraft mc, Screen screen) {
        // Unlike currentScreen, this needs a non-null client.
        mc.setScreen(screen);
    }

    /** The GLFW key code. */
    public static int keyCode(KeyEvent event) {
        return event.key();
    }

    public static String keyName(int key) {
        // Formatting is left to KeyNames.
        return KeyNames.format(key);
    }

    /** Input events carry GLFW button numbers, which are the legacy ones: 0 left, 1 right, 2 middle. */
    public static int legacyMouseButton(int button) {
        // Returns the number unchanged, since the numbers already match.
        return button;
    }

    public static boolean isPrimaryMouseButton(int button) {
        // Left is GLFW button 0.
        return legacyMouseButton(button) == GLFW.GLFW_MOUSE_BUTTON_LEFT;
    }

    public static ChatComponent chatComponent(Minecraft mc) {
        return mc == null || mc.gui == null ? null : mc.gui.getChat();
    }

    public static int guiTicks(Minecraft mc) {
        // Needs a non-null client and gui, unlike chatComponent.
        return mc.gui.getGuiTicks();
    }

    public static boolean isWindowFocused(Minecraft mc) {
        return mc.isWindowActive();
    }

    /** Rebuilds the chunk meshes, so that changed light levels show. */
    public static void refreshLevelRenderer(Minecraft mc) {
        mc.levelRenderer.allChanged();
    }

    public static void sendMcefKeyPress(MCEFBrowser browser, KeyEvent event) {
        // Key, scancode and modifiers are passed through unchanged, and the release method does
        // the same.
        browser.sendKeyPress(event.key(), event.scancode(), event.modifiers());
    }

    public static void sendMcefKeyRelease(MCEFBrowser browser, KeyEvent event) {
        browser.sendKeyRelease(event.key(), event.scancode(), event.modifiers());
    }

    /** Characters outside the Basic Multilingual Plane go as their two UTF-16 halves. */
    public static void sendMcefCharacter(MCEFBrowser browser, CharacterEvent event) {
        // Character.toChars gives one char for most code points and a surrogate pair above 0xFFFF;
        // each char is sent with the same modifiers.
        for (char c : Character.toChars(event.codepoint())) browser.sendKeyTyped(c, event.modifiers());
    }
}
