/*
 * Draws extra text over the sign edit screen after its own rendering, reading vanilla's line array
 * and current line index through shadows. The wrap preview depends only on shouldShowWrapPreview,
 * while the character count also needs the module enabled.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.modules.utility.BetterSigns;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Shows a character count for each sign line, and how the text wraps, when BetterSigns enables them.
 */
@Mixin(AbstractSignEditScreen.class)
public abstract class AbstractSignEditScreenMixin {

    /**
     * Used only as the limit shown after each count; line length is not enforced here.
     */
    private static final int MAX_CHARS_PER_LINE = 15;
    private static final int LINES = 4;

    /**
     * Vanilla's text of the sign's four lines.
     */
    @Shadow @Final private String[] messages;
    /**
     * Index of the line being edited, which the count highlights.
     */
    @Shadow private int line;

    @Inject(method = "extractRenderState", at = @At("TAIL"))
    private void beacon$renderCharCounts(GuiGraphicsExtractor g, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        BetterSigns mod = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(BetterSigns.class)
                : null;
        // The sign's text as splitForSign wraps it, at the bottom left.
        if (mod != null && mod.shouldShowWrapPreview()) {
            // The four lines are joined with spaces and rewrapped, e.g. "Hello", "world", "" and
            // "" become "Hello world"; the loop below reads four entries from the result.
            String[] wrapped = BetterSigns.splitForSign(String.join(" ", messages).trim());
            for (int i = 0; i < LINES; i++) {
                // The §8 prefix draws each wrapped line in dark gray, 10 px apart starting 66 px
                // above the bottom.
                RenderUtil.drawString(g, Minecraft.getInstance().font, "§8" + wrapped[i], 8,
                        ((AbstractSignEditScreen) (Object) this).height - 66 + i * 10, 0xFFCCD0D6);
            }
        }
        if (mod == null || !mod.isEnabled() || !mod.shouldShowCharCount()) return;

        AbstractSignEditScreen self = (AbstractSignEditScreen) (Object) this;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < LINES; i++) {
            String m = messages[i];
            int len = m == null ? 0 : m.length();
            if (i > 0) sb.append("  ");
            // The line being edited is aqua (§b), the others gray (§7).
            if (i == line) sb.append("§b"); else sb.append("§7");
            // Builds e.g. "1:5/15  2:0/15  3:0/15  4:0/15", a null line counting as 0.
            sb.append(i + 1).append(':').append(len).append('/').append(MAX_CHARS_PER_LINE);
        }
        String label = sb.toString();
        Font font = Minecraft.getInstance().font;
        // Right-aligned 8 px from the right edge and 26 px above the bottom.
        RenderUtil.drawString(g, font, label, self.width - font.width(label) - 8, self.height - 26, 0xFFCCD0D6);
    }
}
