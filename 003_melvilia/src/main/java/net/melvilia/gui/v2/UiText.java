/*
 * Draws word-wrapped text for the GUI. It breaks on whitespace, spaces lines one font line height
 * plus one pixel apart, and cuts each line with RenderUtil.truncate.
 */
package net.melvilia.gui.v2;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

final class UiText {
    private UiText() {}

    /** Word-wraps text into at most maxLines lines; the last one ends in "…" if text is left over. */
    static void drawWrapped(GuiGraphicsExtractor g, Font font, String text, int x, int y, int maxWidth, int maxLines,
            int color) {
        String line = "";
        int row = 0;
        for (String word : text.trim().split("\\s+")) {
            String joined = line.isEmpty() ? word : line + " " + word;
            // The first word of a line is always taken, even when it is too wide; truncate then
            // cuts it.
            if (line.isEmpty() || font.width(joined) <= maxWidth) {
                line = joined;
            } else if (row >= maxLines - 1) {
                line = joined;
                break;
            } else {
                RenderUtil.drawString(g, font, RenderUtil.truncate(font, line, maxWidth), x, y + row++ * (font.lineHeight + 1), color);
                line = word;
            }
        }
        // Draws whatever line is pending, including the single empty line left by blank text.
        RenderUtil.drawString(g, font, RenderUtil.truncate(font, line, maxWidth), x, y + row * (font.lineHeight + 1), color);
    }
}
