/*
 * Copies a clicked chat line's text to the system clipboard while the module is enabled, and
 * confirms in chat. The constructor sets the static instance, so getInstance returns the last one
 * built, or null before any.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.utils.BeaconText;
import net.minecraft.network.chat.Component;

public class ChatCopy extends net.melvilia.module.Module {
    private static ChatCopy instance;

    public ChatCopy() {
        super("ChatCopy", "Click chat to copy message text", Category.UTILITY);
        instance = this;
    }

    public static ChatCopy getInstance() {
        return instance;
    }

    // Copies the clicked chat line to the clipboard
    public void onChatLineClicked(String text) {
        if (!isEnabled()) return;
        if (text == null) return;
        mc.keyboardHandler.setClipboard(text);
        if (mc.player != null) {
            MinecraftCompat.sendSystemMessage(mc.player, Component.literal(BeaconText.soft("Copied.")));
        }
    }
}
