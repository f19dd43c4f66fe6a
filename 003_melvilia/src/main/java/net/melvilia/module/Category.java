/*
 * Fixed module categories, each with a display name derived from its constant.
 */
package net.melvilia.module;

import java.util.Locale;

/** Declaration order is the sidebar and listing order. */
public enum Category {
    RENDER, WORLD, UTILITY, FUN, MISC;

    /** The constant name in title case, e.g. "Render". */
    public String getName() {
        // Locale.ROOT keeps lowercasing locale-neutral, so MISC becomes Misc under every default
        // locale.
        return name().charAt(0) + name().substring(1).toLowerCase(Locale.ROOT);
    }
}
