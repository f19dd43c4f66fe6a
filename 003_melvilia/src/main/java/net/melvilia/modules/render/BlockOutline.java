/*
 * Supplies the selection outline's color, line width and fill choice to the code that draws the
 * targeted-block box.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;

public class BlockOutline extends Module {

    private final IntSetting color = integer("Outline Color", "RGB color", 0x3B82F6, 0x000000, 0xFFFFFF);
    private final IntSetting thickness = integer("Line Thickness", "1-5px", 2, 1, 5);
    private final BooleanSetting glow = bool("Glow Effect", "Brighten outline", true);
    private final BooleanSetting fillBox = bool("Fill Box", "Fill the targeted box", false);

    public BlockOutline() {
        super("BlockOutline", "Custom targeted-block selection outline", Category.RENDER);
    }

    /**
     * With glow on, each RGB channel is raised by 60 and capped at 255. For example, 0x3B82F6
     * becomes 0x77BEFF (59→119, 130→190, 246→306 capped to 255). Alpha is always forced opaque,
     * glow or not.
     */
    public int getColor() {
        int c = color.get();
        if (glow.get()) {
            int r = Math.min(255, ((c >> 16) & 0xFF) + 60);
            int g = Math.min(255, ((c >> 8) & 0xFF) + 60);
            int b = Math.min(255, (c & 0xFF) + 60);
            c = (r << 16) | (g << 8) | b;
        }
        return c | 0xFF000000;
    }

    /**
     * The 1 to 5 thickness setting is returned as a float line width.
     */
    public float getWidth() { return thickness.get(); }
    public boolean fillEnabled() { return fillBox.get(); }
}
