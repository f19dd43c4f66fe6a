/*
 * Hooks ChatComponent.addMessage to rewrite and collapse incoming chat. One handler rewrites the
 * text (sanitising, emotes, timestamp); the other posts an IncomingChatMessageEvent, then
 * collapses repeats into one line with a "(n)" counter by cancelling the call and re-calling
 * addMessage with the changed text. The reentrant flag is set around that re-call, so both
 * handlers pass the rebuilt message through untouched. A further hook lifts vanilla's 100-entry
 * history limit.
 */
package net.melvilia.mixin;

import java.util.List;

import net.melvilia.Beacon;
import net.melvilia.event.IncomingChatMessageEvent;
import net.melvilia.modules.fun.ChatEmotes;
import net.melvilia.modules.misc.AFKNotifier;
import net.melvilia.modules.misc.CompactMessages;
import net.melvilia.modules.utility.BetterChat;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.multiplayer.chat.GuiMessage;
import net.minecraft.client.multiplayer.chat.GuiMessageSource;
import net.minecraft.client.multiplayer.chat.GuiMessageTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChatComponent.class)
public abstract class ChatComponentMixin {

    /**
     * Vanilla's stored message list; the code below treats index 0 as the newest entry.
     */
    @Accessor("allMessages")
    protected abstract List<GuiMessage> beacon$getAllMessages();

    /**
     * Calls vanilla's addMessage directly, which runs both handlers again unless the flag is set.
     */
    @Invoker("addMessage")
    protected abstract void beacon$invokeAddMessage(Component msg, MessageSignature sig, GuiMessageSource source, GuiMessageTag tag);

    /**
     * Rebuilds the displayed lines after an entry is removed from the stored list.
     */
    @Invoker("rescaleChat")
    protected abstract void beacon$rescaleChat();

    /**
     * True only while a counter message is being re-added.
     */
    private boolean beacon$reentrant = false;

    /** CompactMessages' last incoming text and how many times in a row it came. */
    private String beacon$lastIncoming;
    /**
     * How many times beacon$lastIncoming has arrived in a row.
     */
    private int beacon$combo;

    @ModifyVariable(method = "addMessage", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private Component beacon$transformIncoming(Component original) {
        if (beacon$reentrant) return original;
        if (Beacon.getInstance() == null) return original;

        BetterChat chat = Beacon.getInstance().getModuleManager().getByClass(BetterChat.class);

        // getString flattens the component to plain text before sanitising.
        String sanitized = chat == null
                ? original.getString()
                : chat.sanitizeIncoming(original.getString());

        // Unchanged text keeps the original component and its styling; changed text becomes an
        // unstyled literal.
        Component result = sanitized.equals(original.getString()) ? original : Component.literal(sanitized);

        ChatEmotes emotes = Beacon.getInstance().getModuleManager().getByClass(ChatEmotes.class);
        if (emotes != null && emotes.enabledForReplace()) {
            // Emote replacement always builds a new literal, so styling is lost even when nothing
            // is replaced.
            result = Component.literal(ChatEmotes.replace(result.getString()));
        }

        if (chat != null && chat.hasTimestamps()) {
            // The timestamp is added last, so sanitising and emotes never see it.
            result = Component.literal(chat.getTimestamp()).append(result);
        }

        return result;
    }

    /**
     * Posts an event for every incoming message, then collapses repeats when BetterChat is
     * enabled, or else when CompactMessages is.
     */
    @Inject(method = "addMessage", at = @At("HEAD"), cancellable = true)
    private void beacon$processIncoming(Component msg, MessageSignature sig,
                                         GuiMessageSource source, GuiMessageTag tag,
                                         CallbackInfo ci) {
        if (beacon$reentrant) return;
        if (Beacon.getInstance() == null) return;
        if (Beacon.getInstance().getModuleManager() == null) return;

        IncomingChatMessageEvent evt = new IncomingChatMessageEvent(msg.getString());
        // Posted for every message, including those collapsed below.
        Beacon.getInstance().getEventBus().post(evt);

        BetterChat chat = Beacon.getInstance().getModuleManager().getByClass(BetterChat.class);
        if (chat != null && chat.isEnabled()) {
            String raw = msg.getString();
            // recordIncoming returns how many times this text has been seen; above 1 means a
            // repeat.
            int count = chat.recordIncoming(raw);
            if (count > 1) {
                List<GuiMessage> msgs = beacon$getAllMessages();
                String key = chat.spamKey(raw);
                // Only the newest antiSpamDepth entries are searched, e.g. depth 10 with 4 stored
                // messages checks 4.
                int depth = Math.min(chat.antiSpamDepth(), msgs.size());
                for (int i = 0; i < depth; i++) {
                    String prior = msgs.get(i).content().getString();
                    // Matching uses spamKey, so texts with the same key count as repeats; only the
                    // newest match is removed.
                    if (chat.spamKey(prior).equals(key)) {
                        msgs.remove(i);
                        beacon$rescaleChat();
                        break;
                    }
                }
                // The original call is dropped and the message re-added with its count, e.g. a
                // third "hi" shows as "hi (3)".
                ci.cancel();
                beacon$reentrant = true;
                try {
                    beacon$invokeAddMessage(
                            msg.copy().append(Component.literal(" (" + count + ")")
                                    .withColor(0x999999)),
                            sig, source, tag);
                } finally {
                    beacon$reentrant = false;
                }
                // A collapsed message skips AFKNotifier and CompactMessages.
                return;
            }
        }

        AFKNotifier afk = Beacon.getInstance().getModuleManager()
                .getByClass(AFKNotifier.class);
        // AFKNotifier sees every message BetterChat did not collapse.
        if (afk != null) afk.checkChat(msg.getString());

        CompactMessages compact = Beacon.getInstance().getModuleManager()
                .getByClass(CompactMessages.class);
        // CompactMessages acts only when BetterChat exists and its anti-spam is off, so it never
        // stacks with BetterChat's own collapsing.
        if (compact != null && compact.isEnabled() && chat != null && !chat.isAntiSpam()) {
            // A repeat of the newest line replaces it with a counter, capped at Max Combo; any other
            // line starts the count again.
            List<GuiMessage> msgs = beacon$getAllMessages();
            String raw = msg.getString();
            // E.g. "a", "a", "a" give 1, 2, 3 and a following "b" resets to 1; an empty history
            // also resets, so remove(0) below always has an entry.
            beacon$combo = raw.equals(beacon$lastIncoming) && !msgs.isEmpty() ? beacon$combo + 1 : 1;
            beacon$lastIncoming = raw;
            if (beacon$combo > 1) {
                // The newest entry is taken to be the previous copy and is replaced by the counted
                // line.
                msgs.remove(0);
                beacon$rescaleChat();
                ci.cancel();
                beacon$reentrant = true;
                try {
                    // The shown count stops at Max Combo while the combo keeps rising, e.g. with a
                    // cap of 5 the seventh repeat still shows "(5)".
                    beacon$invokeAddMessage(msg.copy().append(Component.literal(" (" + Math.min(beacon$combo, compact.maxCombo()) + ")")
                            .withColor(compact.counterColor())), sig, source, tag);
                } finally {
                    beacon$reentrant = false;
                }
            }
        }
    }

    /**
     * Replaces the literal 100 in both queue methods with BetterChat's max lines when infinite
     * history is on; require = 0 means a missing constant is not an error.
     */
    @ModifyConstant(method = {"addMessageToQueue", "addMessageToDisplayQueue"},
                    constant = @Constant(intValue = 100),
                    require = 0)
    private int beacon$longerHistory(int vanillaLimit) {
        if (Beacon.getInstance() == null) return vanillaLimit;
        BetterChat chat = Beacon.getInstance().getModuleManager().getByClass(BetterChat.class);
        if (chat != null && chat.isInfiniteHistory()) {
            return chat.getMaxLines();
        }
        return vanillaLimit;
    }
}
