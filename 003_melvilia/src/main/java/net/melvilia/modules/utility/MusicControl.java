/*
 * When the bound key is pressed, stops the background music track that is playing; nextTrack only
 * stops it and starts nothing itself. If enabled, it also draws a small panel centred near the
 * bottom of the screen that names the current track from its translation key.
 */
package net.melvilia.modules.utility;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.lwjgl.glfw.GLFW;

public class MusicControl extends net.melvilia.module.Module {

    private final KeybindSetting nextKey = keybind("Next Track Keybind", "Skip to next track", -1);
    private final BooleanSetting hudWidget = bool("HUD Music Widget", "Show current track", true);

    public MusicControl() {
        super("MusicControl", "In-game background music manager", Category.UTILITY);
    }

    @Override
    public void onKey(int key, int action) {
        // Only press actions count, and an unbound keybind never matches any key.
        if (action == GLFW.GLFW_PRESS && !nextKey.isUnbound() && nextKey.get().equals(key))
            nextTrack();
    }

    private void nextTrack() {
        if (mc.getMusicManager() == null)
            return;
        // Stop the current music track
        mc.getMusicManager().stopPlaying();
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        if (!hudWidget.get() || mc.getMusicManager() == null)
            return;
        String key = mc.getMusicManager().getCurrentMusicTranslationKey();
        // For example, "music.game.creative" becomes "game creative": every "music." is removed
        // first, then the remaining dots become spaces. A null or empty key shows a dash.
        String track = key != null && !key.isEmpty() ? key.replace("music.", "").replace(".", " ") : "—";
        String s = "♫ " + track;
        // Width is the text width plus 10px padding on each side, x centres the panel
        // horizontally, and y puts the 20px-high panel 42px above the bottom edge.
        int w = mc.font.width(s) + 20, x = mc.getWindow().getGuiScaledWidth() / 2 - w / 2,
                y = mc.getWindow().getGuiScaledHeight() - 42;
        RenderUtil.glassPanel(ctx, x, y, w, 20, 10, Theme.alpha(0xB8141519, 140), 0x38FFFFFF);
        RenderUtil.text(ctx, mc.font, s, x + 10, y + 5, 0xFFCCD0D6);
    }
}
