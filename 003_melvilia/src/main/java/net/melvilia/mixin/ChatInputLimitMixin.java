/*
 * Removes the chat input box's length limit when BetterChat's infinite chat box is on, by setting
 * it to Integer.MAX_VALUE once ChatScreen.init returns. The limit is set on each init, so every
 * newly opened chat screen is checked again, and require = 0 lets the game run even if the
 * injection finds no target.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.utility.BetterChat;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChatScreen.class, priority = 1001)
public abstract class ChatInputLimitMixin {

    @Shadow protected EditBox input;

    @Inject(method = "init", at = @At("RETURN"), require = 0)
    private void beacon$expandInput(CallbackInfo ci) {
        if (Beacon.getInstance() == null) return;
        BetterChat chat = Beacon.getInstance().getModuleManager().getByClass(BetterChat.class);
        if (chat != null && chat.isInfiniteChatBox()) {
            // Applied after vanilla init has created the input box, so the new limit replaces the
            // one init set.
            input.setMaxLength(Integer.MAX_VALUE);
        }
    }
}
