/*
 * Swaps colon-wrapped codes such as :heart: for symbols. replace does the text work,
 * enabledForReplace tells callers whether to apply it, and a bound key prints the full list.
 */
package net.melvilia.modules.fun;

import java.util.Map;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.KeybindSetting;
import org.lwjgl.glfw.GLFW;

public class ChatEmotes extends Module {
    private final BooleanSetting autoReplace = bool("Auto-Replace In Chat", "Replace emotes automatically", true);
    private final KeybindSetting emoteMenu = keybind("Emote Menu", "Print emote list", -1);
    /** True while the menu line is printed, so its codes are not replaced. */
    private boolean listing;

    /**
     * Map.of has no defined iteration order, so the order of replacements and of the printed menu
     * is unspecified.
     */
    public static final Map<String, String> EMOTES = Map.of(
            ":smile:", "☺",
            ":heart:", "❤",
            ":fire:", "🔥",
            ":star:", "★",
            ":thumbsup:", "👍",
            ":check:", "✔",
            ":cross:", "✖",
            ":arrow:", "→",
            ":peace:", "✌"
    );

    public ChatEmotes() {
        super("ChatEmotes", "Emoji replacement in chat", Category.FUN);
    }

    /**
     * Each code is replaced everywhere in turn, so "I :heart: :fire:" becomes "I ❤ 🔥". A null
     * input comes back as null.
     */
    public static String replace(String text) {
        if (text == null) return text;
        String out = text;
        for (var e : EMOTES.entrySet()) {
            out = out.replace(e.getKey(), e.getValue());
        }
        return out;
    }

    /**
     * Returns false while the menu line is printed, so its codes appear literally instead of being
     * replaced.
     */
    public boolean enabledForReplace() {
        return isEnabled() && autoReplace.get() && !listing;
    }

    @Override
    public void onKey(int key, int action) {
        // Reacts only to presses, and does not check isEnabled, so the list prints even while the
        // module is off.
        if (action == GLFW.GLFW_PRESS && !emoteMenu.isUnbound() && emoteMenu.get().equals(key)) {
            StringBuilder sb = new StringBuilder();
            for (var e : EMOTES.entrySet()) sb.append(e.getKey()).append(" -> ").append(e.getValue()).append("  ");
            listing = true;
            info(sb.toString().trim());
            listing = false;
        }
    }
}
