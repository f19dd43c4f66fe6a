/*
 * Pure functions for ARGB colour and animation: alpha replacement, per-channel colour blending,
 * and easing factors meant to be fed into lerp.
 */
package net.melvilia.gui.v2;

/** Colour and animation math; colours are ARGB ints. */
public final class Theme {
    private Theme() {}

    /** Replaces the alpha byte with alpha (0-255, clamped). */
    public static int alpha(int color, int alpha) {
        // alpha(0xFF112233, 128) gives 0x80112233; alpha values above 255 or below 0 are clamped
        // first.
        return (color & 0xFFFFFF) | Math.max(0, Math.min(255, alpha)) << 24;
    }

    /** Frame-rate independent lerp factor: the share of the gap closed in dt seconds at rate per second. */
    public static float damp(float rate, float dt) {
        // rate 10 with dt 0.05 gives 1 - e^-0.5, about 0.39, and two frames of 0.025 close the
        // same total gap. A negative dt gives 0.
        return 1f - (float) Math.exp(-rate * Math.max(0f, dt));
    }

    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /** Interpolates each channel, alpha included. */
    public static int lerpColor(int a, int b, float t) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // The unsigned shift keeps the alpha byte from sign-extending when its top bit is set.
            int channel = Math.round(lerp(a >>> shift & 0xFF, b >>> shift & 0xFF, t));
            result |= (channel & 0xFF) << shift;
        }
        return result;
    }

    /** Cubic ease-out of t in 0..1. */
    public static float easeOut(float t) {
        float inv = 1f - Math.max(0f, Math.min(1f, t));
        // t = 0.5 gives 1 - 0.125 = 0.875; values outside 0..1 are clamped first.
        return 1f - inv * inv * inv;
    }
}
