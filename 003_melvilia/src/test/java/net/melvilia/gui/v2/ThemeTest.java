/*
 * Pins the pure helpers the GUI animates and draws with. These are Theme's alpha-byte replacement,
 * frame-rate independent damping, linear and colour interpolation and cubic ease-out, plus
 * RenderUtil.truncate's fitting of text to a width. Each test feeds exact inputs and compares
 * exact or near results, so a changed formula fails here.
 */
package net.melvilia.gui.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.Font;
import org.junit.jupiter.api.Test;

class ThemeTest {
    @Test
    void alphaReplacesOnlyTheAlphaByteClamped() {
        // 0xB8141519 keeps its low 24 bits 0x141519 and takes 0x40 as its top byte; 300 clamps to
        // 0xFF and -5 to 0.
        assertEquals(0x40141519, Theme.alpha(0xB8141519, 0x40));
        assertEquals(0x3A000000, Theme.alpha(0x000000, 58));
        assertEquals(0xFFFFFFFF, Theme.alpha(-1, 300));
        assertEquals(0x00ABCDEF, Theme.alpha(0xFFABCDEF, -5));
    }

    @Test
    void dampIsAFrameRateIndependentShareOfTheGap() {
        assertEquals(0f, Theme.damp(18f, 0f));
        assertEquals(0f, Theme.damp(18f, -1f));
        // Two half steps close the same share as one whole step.
        float half = Theme.damp(18f, 0.05f);
        // Damping of the form 1 - exp(-rate*dt) composes: two steps of 0.05 leave (1-half)^2 of
        // the gap, the same as one step of 0.1, which with rate 18 is 1 - e^-1.8.
        assertEquals(Theme.damp(18f, 0.1f), 1f - (1f - half) * (1f - half), 1e-6f);
        assertEquals(1f - (float) Math.exp(-1.8), Theme.damp(18f, 0.1f), 1e-6f);
    }

    @Test
    void lerpAndLerpColorMoveEveryChannelIncludingAlpha() {
        assertEquals(3f, Theme.lerp(2f, 6f, 0.25f));
        // Halfway from zero, each channel of 0xFF804020 halves, alpha included: 0xFF rounds to
        // 0x80, and 0x80, 0x40, 0x20 become 0x40, 0x20, 0x10.
        assertEquals(0x80402010, Theme.lerpColor(0x00000000, 0xFF804020, 0.5f));
        assertEquals(0x9E29292F, Theme.lerpColor(0x9E29292F, 0x7A0A84FF, 0f));
        assertEquals(0x7A0A84FF, Theme.lerpColor(0x9E29292F, 0x7A0A84FF, 1f));
    }

    @Test
    void easeOutIsCubicAndClamped() {
        assertEquals(0f, Theme.easeOut(0f));
        // 1 - (1-0.5)^3 = 1 - 0.125 = 0.875; inputs below 0 or above 1 clamp.
        assertEquals(0.875f, Theme.easeOut(0.5f));
        assertEquals(1f, Theme.easeOut(1f));
        assertEquals(1f, Theme.easeOut(2f));
        assertEquals(0f, Theme.easeOut(-1f));
    }

    @Test
    void truncateCutsToTheWidthEndingInAnEllipsis() {
        Font font = new Font(); // 6 px a character
        assertEquals("Beacon", RenderUtil.truncate(font, "Beacon", 36));
        // One pixel short of 36, the text is cut to "Beac…", five characters or 30 px including
        // the ellipsis.
        assertEquals("Beac…", RenderUtil.truncate(font, "Beacon", 35));
        // Eight characters at 6 px would be 48, so the § code must cost no width for this to fit
        // 36.
        assertEquals("§cBeacon", RenderUtil.truncate(font, "§cBeacon", 36));
        // At 6 px only the ellipsis itself fits.
        assertEquals("…", RenderUtil.truncate(font, "Beacon", 6));
    }
}
