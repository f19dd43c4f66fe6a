/*
 * Extends the chat screen with three behaviours: an autocomplete list for client commands drawn
 * through McefWebUiRuntime, keyboard navigation of that list, and click-to-copy of chat lines.
 * Every render rebuilds the suggestion list from the current input. The key handler therefore only
 * acts on the list produced by the last frame. The selected index is shared between rendering and
 * key handling, and it is reset when the list shrinks. The HTML popup is hidden whenever
 * autocomplete is off, the input stops being a client command, nothing matches, or the screen is
 * removed.
 */
package net.melvilia.mixin;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import net.melvilia.Beacon;
import net.melvilia.CommandDispatcher;
import net.melvilia.config.BeaconConfig;
import net.melvilia.gui.v2.ChatCopyCollector;
import net.melvilia.modules.utility.ChatCopy;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.webui.McefWebUiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds chat UX to the vanilla chat screen:
 *
 * <ul>
 *   <li>clicking a rendered chat line hands its text to {@link ChatCopy};</li>
 *   <li>client commands get an autocomplete list while typing;</li>
 *   <li>Up/Down/Tab walk through client commands and module names.</li>
 * </ul>
 */
@Mixin(ChatScreen.class)
public abstract class ChatScreenMixin {
    /**
     * Caps how many entries Up and Down cycle through. The list itself may hold more matches than
     * this.
     */
    private static final int MAX_SUGGESTIONS = 6;

    @Shadow
    protected EditBox input;

    @Shadow
    @Final
    private ChatComponent.DisplayMode displayMode;
    /**
     * Index into beacon$suggestions of the highlighted entry. It starts at 0 and falls back to 0
     * when a rebuild leaves it past the end of the list.
     */
    private int beacon$selectedSuggestion;
    /**
     * Refilled by beacon$updateSuggestions on every render frame and cleared after Tab accepts an
     * entry, so key handling always sees the list from the most recent frame.
     */
    private final List<String> beacon$suggestions = new ArrayList<>();

    @Inject(method = "extractRenderState", at = @At("TAIL"), require = 0)
    private void beacon$renderAutocomplete(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Hiding here stops a popup shown earlier from lingering after autocomplete is switched
        // off.
        if (!BeaconConfig.chatAutocomplete || input == null) {
            McefWebUiRuntime.hideChatAutocomplete();
            return;
        }

        String rawText = input.getValue();
        if (!CommandDispatcher.isClientCommand(rawText)) {
            // Clearing the list makes the key handler fall through to vanilla behaviour for
            // ordinary chat.
            beacon$suggestions.clear();
            McefWebUiRuntime.hideChatAutocomplete();
            return;
        }

        beacon$updateSuggestions(rawText);
        if (beacon$suggestions.isEmpty()) {
            McefWebUiRuntime.hideChatAutocomplete();
            return;
        }

        // The double cast is the mixin idiom for reaching the target instance, which at runtime is
        // the ChatScreen itself; its width and height size the popup.
        ChatScreen chatScreen = (ChatScreen) (Object) this;
        McefWebUiRuntime.extractChatAutocomplete(context, chatScreen.width, chatScreen.height, beacon$suggestions, beacon$selectedSuggestion);
    }

    /**
     * The popup lives outside the vanilla widget tree, so it has to be hidden explicitly when the
     * screen goes away.
     */
    @Inject(method = "removed", at = @At("HEAD"), require = 0)
    private void beacon$hideHtmlAutocomplete(CallbackInfo ci) {
        McefWebUiRuntime.hideChatAutocomplete();
    }

    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true, require = 0)
    private void beacon$autocompleteKeys(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        if (!BeaconConfig.chatAutocomplete || input == null) {
            return;
        }

        String rawText = input.getValue();
        // With no suggestions, Up, Down and Tab keep their vanilla meaning.
        if (!CommandDispatcher.isClientCommand(rawText) || beacon$suggestions.isEmpty()) {
            return;
        }
        // The list is non-empty here, so max is at least 1 and the modulo below never divides by
        // zero.
        int max = Math.min(MAX_SUGGESTIONS, beacon$suggestions.size());

        int key = MinecraftCompat.keyCode(event);
        if (key == GLFW.GLFW_KEY_UP) {
            // floorMod wraps upward past the top: with max 6 and index 0, floorMod(-1, 6) gives 5.
            beacon$selectedSuggestion = Math.floorMod(beacon$selectedSuggestion - 1, max);
            cir.setReturnValue(true);
        } else if (key == GLFW.GLFW_KEY_DOWN) {
            // Wraps downward past the end: index 5 with max 6 becomes 0.
            beacon$selectedSuggestion = (beacon$selectedSuggestion + 1) % max;
            cir.setReturnValue(true);
        } else if (key == GLFW.GLFW_KEY_TAB && beacon$selectedSuggestion >= 0 && beacon$selectedSuggestion < max) {
            String picked = beacon$suggestions.get(beacon$selectedSuggestion);
            // A space is appended so an argument can be typed straight away. Entries such as
            // "@toggle " already end in one and are inserted as they are.
            input.setValue(picked.endsWith(" ") ? picked : picked + " ");
            // Clearing stops a second Tab in the same frame from inserting again. The next render
            // rebuilds the list from the new text.
            beacon$suggestions.clear();
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true, require = 0)
    private void beacon$copyChatLine(MouseButtonEvent event, boolean isDouble, CallbackInfoReturnable<Boolean> cir) {
        // Only the primary button is intercepted, and only once Beacon exists. Other clicks go to
        // vanilla untouched.
        if (!MinecraftCompat.isPrimaryMouseButton(event.button()) || Beacon.getInstance() == null) {
            return;
        }

        ChatCopy chatCopy = Beacon.getInstance().getModuleManager().getByClass(ChatCopy.class);
        if (chatCopy == null || !chatCopy.isEnabled()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        ChatCopyCollector collector = new ChatCopyCollector(minecraft.font);
        ChatComponent chatComponent = MinecraftCompat.chatComponent(minecraft);
        if (chatComponent == null) {
            return;
        }
        // The chat component lays out its visible lines into the collector. It uses the scaled
        // window height, the current GUI tick and this screen's display mode, so hit-testing
        // matches what is on screen.
        chatComponent.captureClickableText(collector, minecraft.getWindow().getGuiScaledHeight(), MinecraftCompat.guiTicks(minecraft), displayMode);

        // Mouse coordinates are truncated to ints. A null result means no line was hit, and
        // vanilla handling proceeds.
        String text = collector.hitText((int) event.x(), (int) event.y());
        if (text == null) {
            return;
        }

        chatCopy.onChatLineClicked(text);
        // Returning true consumes the click so vanilla does not handle it as well.
        cir.setReturnValue(true);
    }

    private void beacon$updateSuggestions(String rawText) {
        String lower = rawText.toLowerCase(Locale.ROOT);
        String prefix = "@";
        LinkedHashSet<String> candidates = new LinkedHashSet<>();

        candidates.add(prefix + "gui");
        candidates.add(prefix + "help");
        candidates.add(prefix + "toggle ");
        candidates.add(prefix + "enable ");
        candidates.add(prefix + "disable ");
        candidates.add(prefix + "list");
        candidates.add(prefix + "reset");
        candidates.add(prefix + "macro ");
        candidates.add(prefix + "search ");
        candidates.add(prefix + "chatsearch ");
        candidates.add(prefix + "bookcopy");
        candidates.add(prefix + "bookpaste ");

        Beacon beacon = Beacon.getInstance();
        if (beacon != null && beacon.getModuleManager() != null) {
            for (net.melvilia.module.Module module : beacon.getModuleManager().getModules()) {
                candidates.add(prefix + module.getName());
                candidates.add(prefix + "toggle " + module.getName());
                candidates.add(prefix + "enable " + module.getName());
                candidates.add(prefix + "disable " + module.getName());
            }
            if (beacon.getCommandRegistry() != null) {
                // Registry command names always get a trailing space, so Tab inserts them without
                // adding another.
                beacon.getCommandRegistry().descriptions().keySet().forEach(name -> candidates.add(prefix + name + " "));
            }
        }

        beacon$suggestions.clear();
        for (String suggestion : candidates) {
            String normalized = suggestion.toLowerCase(Locale.ROOT);
            if (normalized.startsWith(lower) || normalized.contains(lower)) {
                beacon$suggestions.add(suggestion);
            }
        }
        // Keeps the highlight valid when the filtered list shrinks: index 4 with only 2 matches
        // falls back to 0.
        if (beacon$selectedSuggestion >= beacon$suggestions.size()) {
            beacon$selectedSuggestion = 0;
        }
    }

}
