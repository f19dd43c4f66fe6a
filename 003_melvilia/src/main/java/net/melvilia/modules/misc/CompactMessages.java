/*
 * Holds two settings for chat spam consolidation, a combo cap from 2 to 99 and a counter badge
 * color, and exposes them through maxCombo() and counterColor(). No consolidation logic runs in
 * this class.
 */
package net.melvilia.modules.misc;

import net.melvilia.module.Category;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;

public class CompactMessages extends net.melvilia.module.Module {

    private final IntSetting maxCombo = integer("Max Combo", "Cap the counter", 10, 2, 99);
    private final EnumSetting<CounterColor> counterColor = enumeration("Counter Color", "Badge color", CounterColor.GRAY);

    public CompactMessages() {
        super("CompactMessages", "Chat spam consolidation", Category.MISC);
    }

    public int maxCombo() { return maxCombo.get(); }
    public int counterColor() { return counterColor.get().rgb; }

    public enum CounterColor {
        GRAY(0xFFAAAAAA),
        BLUE(0xFF55FFFF),
        GOLD(0xFFFFAA00),
        GREEN(0xFF55FF55);

        /**
         * Packed color int for the constant, returned by counterColor().
         */
        public final int rgb;

        CounterColor(int rgb) {
            this.rgb = rgb;
        }
    }
}
