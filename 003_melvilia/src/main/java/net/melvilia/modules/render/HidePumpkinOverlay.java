package net.melvilia.modules.render;

import java.util.List;

import net.melvilia.module.Category;
import net.melvilia.module.Module;

/**
 * Suppresses the carved-pumpkin overlay — the texture drawn across your view when wearing a
 * {@code minecraft:carved_pumpkin}.
 *
 * <p>No settings — it is a pure on/off toggle, read through {@link #shouldHide()}.
 */
public final class HidePumpkinOverlay extends Module {

    public HidePumpkinOverlay() {
        super("HidePumpkinOverlay", "Hides the carved pumpkin view overlay", Category.RENDER);
    }

    /** {@code true} while the overlay should be suppressed. */
    public boolean shouldHide() {
        return isEnabled();
    }

    @Override
    public List<String> getConfigAliases() {
        // An extra name returned alongside HidePumpkinOverlay for config lookups.
        return List.of("HideOverlays");
    }
}
