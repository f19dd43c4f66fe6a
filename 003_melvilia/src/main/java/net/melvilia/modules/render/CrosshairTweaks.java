/*
 * Stores crosshair replacement choices for the crosshair renderer to read: style, RGB color, exact
 * pixel centering and hiding outside first person.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;

public class CrosshairTweaks extends Module {

    public enum Style { DOT, CROSS, CIRCLE, DYNAMIC }

    private final BooleanSetting fixCenter = bool("Fix Screen Center Alignment", "Exact pixel-center", true);
    private final EnumSetting<Style> style = enumeration("Crosshair Style", "Visual style", Style.DOT);
    private final IntSetting color = integer("Crosshair Color", "RGB color", 0xFFFFFF, 0x000000, 0xFFFFFF);
    private final BooleanSetting hideThirdPerson = bool("Hide in 3rd Person / F1", "Only first person", true);

    public CrosshairTweaks() {
        super("CrosshairTweaks", "Custom crosshair styles, exact center alignment", Category.RENDER);
    }

    /**
     * Replacement follows the enabled state alone. The other getters return their settings
     * regardless of it.
     */
    public boolean shouldReplace() { return isEnabled(); }
    public boolean fixCenterEnabled() { return fixCenter.get(); }
    public Style getStyle() { return style.get(); }
    /**
     * RGB only, from 0x000000 to 0xFFFFFF, with no alpha bits, unlike BlockOutline's getColor.
     */
    public int getColor() { return color.get(); }
    public boolean hideInThird() { return hideThirdPerson.get(); }
}
