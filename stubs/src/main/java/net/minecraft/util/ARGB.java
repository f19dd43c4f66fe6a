// Stand-in for Minecraft's ARGB: packed 0xAARRGGBB colour helpers.
package net.minecraft.util;

import java.awt.Color;

public final class ARGB {
    private ARGB() {
    }

    public static int color(int alpha, int rgb) {
        return alpha << 24 | rgb & 0xFFFFFF;
    }

    /** The colour with the same hue and saturation at the given HSB brightness, alpha kept. */
    public static int setBrightness(int argb, float brightness) {
        float[] hsb = Color.RGBtoHSB(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, null);
        return color(argb >>> 24, Color.HSBtoRGB(hsb[0], hsb[1], brightness));
    }
}
