// Stand-in for Minecraft's Font: fixed-advance text measuring (6 px a character, formatting codes take none).
package net.minecraft.client.gui;

import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7') {
                i++;
            } else if (!Character.isLowSurrogate(text.charAt(i))) {
                // Every character counts 6 px here, while Minecraft's Font adds each glyph's own
                // advance.
                width += 6;
            }
        }
        return width;
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += 6;
            return true;
        });
        return width[0];
    }
}
