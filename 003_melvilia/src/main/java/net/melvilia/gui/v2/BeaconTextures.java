package net.melvilia.gui.v2;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

/**
 * Generated textures used by the UI: a rounded alpha mask and Beacon's icon.
 */
public final class BeaconTextures {

    /** A generic high-resolution alpha mask: pure white with a rounded rectangle's coverage in the alpha channel. */
    public static final Identifier ROUND_MASK = Identifier.fromNamespaceAndPath("beacon", "round_mask");

    /**
     * Beacon's own icon — a rounded tile carrying a beacon-beam spotlight on
     * a dark "night" gradient.
     */
    public static final Identifier UI_ICON = Identifier.fromNamespaceAndPath("beacon", "ui_icon");

    private static final int MASK_SIZE = 128;
    /**
     * The radius equals half of MASK_SIZE, so no straight edge remains and the mask is a disc.
     */
    private static final int MASK_RADIUS = 64;  // corner radius of the round mask

    // Supersampling for smooth (anti-aliased) edges.
    private static final int SS = 4;

    private static boolean ready;

    private BeaconTextures() {}

    /** Lazily registers the textures the first time the UI needs them. */
    public static void ensure() {
        if (ready) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.getTextureManager() == null) return; // not initialized yet; retry next call
        // Set before building, so ensure never builds twice, even if building throws.
        ready = true;
        mc.getTextureManager().register(ROUND_MASK, buildMask());
        mc.getTextureManager().register(UI_ICON, buildIcon());
    }

    /** Rounded-rect coverage mask: white pixels whose alpha channel carries the shape. */
    private static DynamicTexture buildMask() {
        NativeImage img = new NativeImage(MASK_SIZE, MASK_SIZE, true);
        for (int y = 0; y < MASK_SIZE; y++) {
            for (int x = 0; x < MASK_SIZE; x++) {
                int covered = 0;
                for (int sy = 0; sy < SS; sy++) {
                    for (int sx = 0; sx < SS; sx++) {
                        // Samples sit at sub-pixel centers in a space scaled by SS, giving 16
                        // samples per pixel.
                        double px = x * SS + sx + 0.5;
                        double py = y * SS + sy + 0.5;
                        if (insideRoundedRect(px, py, MASK_SIZE * SS, MASK_RADIUS * SS)) covered++;
                    }
                }
                // Coverage becomes alpha. For example, 8 of 16 samples gives round(127.5) = 128.
                int a = Math.round(255f * covered / (SS * SS));
                img.setPixelABGR(x, y, (a << 24) | 0x00FFFFFF); // white with that alpha
            }
        }
        DynamicTexture tex = new DynamicTexture("beacon_round_mask", MASK_SIZE, MASK_SIZE, true);
        tex.setPixels(img);
        tex.upload();
        return tex;
    }

    /** Whether a point is inside a square of the given size with circular corners of the given radius. */
    private static boolean insideRoundedRect(double x, double y, double size, double radius) {
        // Expects x and y within [0, size]. A point outside the square but within the middle band
        // of the other axis also counts as inside.
        double min = radius, max = size - radius;
        // A point inside the horizontal or vertical middle band lies in the straight-edged cross,
        // so it is inside.
        if ((x >= min && x <= max) || (y >= min && y <= max)) return true;
        // Otherwise the point is in a corner square and is tested against that corner's circle
        // center.
        double cx = x < min ? min : max;
        double cy = y < min ? min : max;
        double dx = x - cx, dy = y - cy;
        return dx * dx + dy * dy <= radius * radius;
    }

    /** Builds Beacon's icon: a beam cone + lamp bulb on a dark rounded tile. */
    private static DynamicTexture buildIcon() {
        final int S = 64;
        NativeImage img = new NativeImage(S, S, true);
        for (int y = 0; y < S; y++) {
            for (int x = 0; x < S; x++) {
                img.setPixelABGR(x, y, toABGR(iconPixel(x, y, S)));
            }
        }
        DynamicTexture tex = new DynamicTexture("beacon_ui_icon", S, S, true);
        tex.setPixels(img);
        tex.upload();
        return tex;
    }

    /** One icon pixel, as straight 0xAARRGGBB (converted to ABGR for the NativeImage). */
    private static int iconPixel(int x, int y, int S) {
        // Outside the rounded tile is fully transparent.
        if (!insideRoundedRect(x + 0.5, y + 0.5, S, 14)) return 0;

        // Night background: a soft vertical gradient.
        double t = y / (double) S;
        // t runs from 0 to 63/64, and the int cast truncates, so red goes from 0x0D to 0x14.
        int r = (int) (0x0D + 0x08 * t);
        int g = (int) (0x16 + 0x0B * t);
        int b = (int) (0x26 + 0x0F * t);

        // With S = 64, the apex is at (32, 38).
        double cx = S / 2.0, cy = S / 2.0 + 6; // the apex just below center, beam fans upward

        // Beam: a fan from the apex upward, fading with distance.
        double dx = x - cx, dy = y - cy;
        double dist = Math.sqrt(dx * dx + dy * dy);
        // atan2(dx, -dy) gives the angle from straight up, and abs makes the fan symmetric.
        double angle = Math.abs(Math.atan2(dx, -dy)); // 0 = straight up
        double beamHalf = 0.30;                       // radians of half-angle
        // Only pixels above the apex within 0.30 rad (about 17 degrees) of vertical are lit.
        if (y < cy && angle < beamHalf) {
            // Full strength at the apex, fading linearly to nothing 34 px away. The color moves at
            // most 85% toward the beam color.
            double fade = Math.max(0, 1 - dist / 34.0);
            r = (int) (r + (0xFF - r) * 0.85 * fade);
            g = (int) (g + (0xF0 - g) * 0.85 * fade);
            b = (int) (b + (0xC8 - b) * 0.85 * fade);
        }

        // Lamp bulb: a warm disc below the apex.
        double cyBulb = cy + 8;
        // The bulb is centered 8 px below the apex (y = 46) with radius 7.
        double bulbDist = Math.sqrt(dx * dx + (y - cyBulb) * (y - cyBulb));
        if (bulbDist < 7) {
            double fade = 1 - bulbDist / 7.0;
            r = (int) (r + (0xFF - r) * 0.9 * fade);
            g = (int) (g + (0xEB - g) * 0.9 * fade);
            b = (int) (b + (0xB4 - b) * 0.9 * fade);
        }

        // A subtle top highlight to give the tile a hint of depth.
        if (y < 4) { r += 22; g += 22; b += 22; }

        // The clamps are needed because the top highlight can push a channel past 255. Alpha is
        // always opaque inside the tile.
        return 0xFF000000 | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
    }

    /** Converts a straight 0xAARRGGBB pixel to the ABGR layout the NativeImage pixel API takes. */
    private static int toABGR(int argb) {
        // The unsigned shift plus mask keeps alpha in 0..255. R and B swap places, and G stays.
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return (a << 24) | (b << 16) | (g << 8) | r;
    }
}
