/*
 * Decides whether a paste may go through. shouldAllowPaste allows it when the module is off or the
 * text is shorter than the minimum length, and otherwise refuses text that looks like a coordinate
 * pair and posts a notice. getInstance returns the last constructed instance.
 */
package net.melvilia.modules.misc;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;

public class TextFieldProtect extends net.melvilia.module.Module {

    private final BooleanSetting blockCoords = bool("Block Coords", "Warn before pasting coordinates", true);
    private final IntSetting minLength = integer("Min Length", "Min paste length to trigger", 20, 5, 500);

    private static TextFieldProtect instance;

    public TextFieldProtect() {
        super("TextFieldProtect", "Prevents accidental pasting of sensitive text", Category.MISC);
        instance = this;
    }

    public static TextFieldProtect getInstance() { return instance; }

    public boolean shouldAllowPaste(String text) {
        if (!isEnabled() || text.length() < minLength.get()) return true;
        // Check for coordinates (two 2-5 digit numbers separated by spaces or commas)
        if (blockCoords.get() && text.matches("(?s).*-?\\d{2,5}[\\s,]+-?\\d{2,5}.*")) {
            // (?s) lets the dots span newlines, and a text such as "home at 120, -64 near" matches
            // on 120, -64.
            info("§eBlocked paste — possible coordinates.");
            return false;
        }
        return true;
    }
}
