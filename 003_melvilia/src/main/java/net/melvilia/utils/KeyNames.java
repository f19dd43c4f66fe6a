/*
 * Converts between the key names players type in chat and GLFW key codes. parse and format undo
 * each other for letters, digits and F1 to F12, except that format upper-cases letters ("j" parses
 * to 74 and formats as "J").
 */
package net.melvilia.utils;

import java.util.Locale;

import static org.lwjgl.glfw.GLFW.GLFW_KEY_0;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_9;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_A;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F1;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F12;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_Z;

/** Key names typed in chat (a-z, 0-9, f1-f12, none) and GLFW key codes. */
public final class KeyNames {
    private KeyNames() {}

    /** -1 for "none"; Integer.MIN_VALUE when the name is not recognised. */
    public static int parse(String name) {
        String key = name.trim().toLowerCase(Locale.ROOT);
        if (key.equals("none")) return -1;
        // GLFW gives letters and digits their ASCII codes.
        if (key.matches("[a-z0-9]")) return Character.toUpperCase(key.charAt(0));
        // "f1" maps to GLFW_KEY_F1 and "f12" to GLFW_KEY_F1 + 11, which relies on GLFW numbering
        // the F keys consecutively.
        if (key.matches("f([1-9]|1[0-2])")) return GLFW_KEY_F1 + Integer.parseInt(key.substring(1)) - 1;
        // Integer.MIN_VALUE marks an error because -1 already means "none".
        return Integer.MIN_VALUE;
    }

    /** Codes of zero or below are unbound and read "none". */
    public static String format(int code) {
        if (code <= 0) return "none";
        if (code >= GLFW_KEY_A && code <= GLFW_KEY_Z || code >= GLFW_KEY_0 && code <= GLFW_KEY_9) {
            return String.valueOf((char) code);
        }
        if (code >= GLFW_KEY_F1 && code <= GLFW_KEY_F12) return "F" + (code - GLFW_KEY_F1 + 1);
        // Any other positive code is shown raw, so 256 reads "key 256".
        return "key " + code;
    }
}
