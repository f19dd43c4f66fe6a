/*
 * Exposes the sign-editing preview settings through a static instance set by the constructor, and
 * splits text into four sign lines at word boundaries.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;

/**
 * BetterSigns — enhanced sign editing.
 */
public class BetterSigns extends net.melvilia.module.Module {

    /**
     * Holds the last constructed module, and stays null until one is built.
     */
    private static BetterSigns instance;

    private final BooleanSetting wrapPreview = bool("Wrap Preview", "Show text wrapping preview", true);
    private final BooleanSetting charCount = bool("Char Count", "Show char count per line", true);

    public BetterSigns() {
        super("BetterSigns", "Enhanced sign editing with wrap preview", Category.UTILITY);
        instance = this;
    }

    public static BetterSigns getInstance() { return instance; }
    public boolean shouldShowWrapPreview() { return isEnabled() && wrapPreview.get(); }
    public boolean shouldShowCharCount() { return isEnabled() && charCount.get(); }

    /**
     * Greedy word wrap with at most 15 characters per line, and missing lines are filled with
     * empty strings. Example: "hello world again" gives "hello world" and "again". Words after the
     * fourth line are dropped. A longer word is never cut, and a first word over 15 characters
     * leaves line one empty and starts line two.
     */
    public static String[] splitForSign(String text) {
        String[] lines = new String[4];
        String[] words = text.split(" ");
        int line = 0;
        StringBuilder cur = new StringBuilder();
        for (String w : words) {
            if (line >= 4) break;
            if (cur.length() + w.length() + (cur.length() > 0 ? 1 : 0) <= 15) {
                if (cur.length() > 0) cur.append(" ");
                cur.append(w);
            } else {
                lines[line++] = cur.toString();
                cur = new StringBuilder(w);
            }
        }
        if (line < 4 && cur.length() > 0) lines[line] = cur.toString();
        for (int i = 0; i < 4; i++) if (lines[i] == null) lines[i] = "";
        return lines;
    }
}
