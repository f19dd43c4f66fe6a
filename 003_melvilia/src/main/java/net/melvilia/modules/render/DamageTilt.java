/*
 * Exposes a tilt multiplier and an override flag for code that scales the camera shake when the
 * player takes damage.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;

public class DamageTilt extends Module {

    private final IntSetting intensity = integer("Tilt Intensity", "0% disables shake", 100, 0, 200);
    private final BooleanSetting directional = bool("Directional Shake", "Keep damage direction", true);

    public DamageTilt() {
        super("DamageTilt", "Customize camera tilt when taking damage", Category.RENDER);
    }

    /** Tilt multiplier; 1 when the module is off */
    public float intensity01() { return isEnabled() ? intensity.get() / 100f : 1f; }

    /**
     * True only when enabled at 0%, marking the shake as suppressed rather than scaled. At 150%
     * the multiplier is 1.5 and there is no override.
     */
    public boolean shouldOverride() { return isEnabled() && intensity.get() == 0; }
}
