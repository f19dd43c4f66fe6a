/*
 * Builds chat strings by putting § format codes in front. prefixed and error add the same tag and
 * differ only in the colour code of the text.
 */
package net.melvilia.utils;

/** Chat line styles; callers may append more text, which keeps the colour set last. */
public final class BeaconText {
    private BeaconText() {}

    public static String prefixed(String text) { return "§b[Beacon] §f" + text; }

    public static String error(String text) { return "§b[Beacon] §c" + text; }

    public static String soft(String text) { return "§7" + text; }
}
