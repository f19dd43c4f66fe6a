/*
 * Builds rounded rectangles, circles, bordered panels and soft shadows from axis-aligned fills,
 * and wraps text drawing. Every shape goes through roundedRect, which splits the shape into
 * non-overlapping horizontal bands. circle, glassPanel and softShadow only work out boxes and
 * radii and then call it. truncate measures with the given font and is used by UiText to cut
 * wrapped lines.
 */
package net.melvilia.gui.v2;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Shapes and text drawn from plain fills; colours are ARGB. */
public final class RenderUtil {
    private RenderUtil() {}

    /**
     * Corner rows are inset along a circle of the radius, mirrored top and bottom; rows with the
     * same inset share one fill, and no two fills overlap, so translucent colours stay even.
     */
    public static void roundedRect(GuiGraphicsExtractor g, int x, int y, int w, int h, int radius, int color) {
        // The radius is capped at half the shorter side, so the top and bottom corner bands never
        // meet. A negative radius becomes 0, and then only the middle fill runs.
        int r = Math.max(0, Math.min(radius, Math.min(w, h) / 2));
        int start = 0;
        for (int row = 0; row < r; row++) {
            // With r = 4 the insets by row are 2, 1, 0 and 0, so each end gets three fills: row 0,
            // row 1, and rows 2 to 3 together.
            int inset = inset(r, row);
            // Skips the row while the next row has the same inset; the band is drawn at its last
            // row, reaching back to start.
            if (row + 1 < r && inset(r, row + 1) == inset) continue;
            g.fill(x + inset, y + start, x + w - inset, y + row + 1, color);
            // The mirrored band counts rows up from the bottom edge, covering the same heights as
            // the top band.
            g.fill(x + inset, y + h - row - 1, x + w - inset, y + h - start, color);
            start = row + 1;
        }
        // Fills the straight middle between the corner bands. It is skipped when the height is
        // exactly twice the radius, because the bands already cover everything.
        if (h > 2 * r) g.fill(x, y + r, x + w, y + h - r, color);
    }

    private static int inset(int r, int row) {
        // Measures at the row's vertical centre, half a pixel in, and rounds the gap between the
        // circle and the box edge.
        double dy = r - row - 0.5;
        return (int) Math.round(r - Math.sqrt(r * r - dy * dy));
    }

    public static void circle(GuiGraphicsExtractor g, int centerX, int centerY, int diameter, int color) {
        roundedRect(g, centerX - diameter / 2, centerY - diameter / 2, diameter, diameter, diameter / 2, color);
    }

    /** A 1 px border ring around a fill. */
    public static void glassPanel(GuiGraphicsExtractor g, int x, int y, int w, int h, int radius, int fill, int border) {
        roundedRect(g, x, y, w, h, radius, border);
        // The fill goes over the whole border shape, shrunk 1 px on each side. A radius of 0
        // becomes -1 here, which roundedRect raises back to 0.
        roundedRect(g, x + 1, y + 1, w - 2, h - 2, radius - 1, fill);
    }

    /** Up to three faint layers spreading size px around the box; they darken toward it. */
    public static void softShadow(GuiGraphicsExtractor g, int x, int y, int w, int h, int radius, int size) {
        // With size 9 the step is 3, giving layers at 9, 6 and 3 px; a size of 0 or less draws
        // nothing.
        int step = Math.max(1, size / 3);
        for (int i = size; i > 0; i -= step) {
            // Outer layers are drawn first and inner ones overlap them, so the area next to the
            // box gets every layer and is darkest.
            roundedRect(g, x - i, y - i, w + 2 * i, h + 2 * i, radius + i, 0x14000000);
        }
    }

    /** Shadowed text, for titles and HUD values. */
    public static void text(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        g.text(font, text, x, y, color, true);
    }

    /** Flat text, for labels. */
    public static void drawString(GuiGraphicsExtractor g, Font font, String text, int x, int y, int color) {
        g.text(font, text, x, y, color, false);
    }

    public static void centeredText(GuiGraphicsExtractor g, Font font, String text, int centerX, int y, int color) {
        // Halving uses integers, so an odd text width leaves the text half a pixel right of
        // centerX.
        drawString(g, font, text, centerX - font.width(text) / 2, y, color);
    }

    /** The text cut to fit maxWidth, ending in "…" when cut. */
    public static String truncate(Font font, String text, int maxWidth) {
        // Text that fits is returned unchanged, with no ellipsis.
        if (font.width(text) <= maxWidth) return text;
        // The loop drops one character at a time until the remainder plus the ellipsis fits. If
        // even the ellipsis alone is too wide, end reaches 0 and only the ellipsis is returned.
        int end = text.length();
        while (end > 0 && font.width(text.substring(0, end) + "…") > maxWidth) end--;
        return text.substring(0, end) + "…";
    }
}
