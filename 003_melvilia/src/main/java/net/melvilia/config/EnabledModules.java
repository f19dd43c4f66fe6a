package net.melvilia.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Pure lookup over the {@code modules} map read from a config file.
 *
 * <p>Kept free of Minecraft; names are matched case-insensitively after trimming.
 */
public final class EnabledModules {

    private EnabledModules() {}

    /**
     * The saved state of {@code moduleName}, matched case-insensitively. Returns
     * {@code null} when the file says nothing about the module — the caller
     * decides what that means.
     */
    public static Boolean lookup(Map<String, Boolean> saved, String moduleName) {
        if (saved == null || moduleName == null) return null;
        // An exact hit skips the normalising scan.
        Boolean exact = saved.get(moduleName);
        if (exact != null) return exact;

        // Fall back to a case-insensitive scan, so "reach" still matches "Reach".
        String target = normalise(moduleName);
        for (Map.Entry<String, Boolean> entry : saved.entrySet()) {
            // When keys differ only by case or surrounding spaces, the first in map iteration
            // order wins.
            if (normalise(entry.getKey()).equals(target)) return entry.getValue();
        }
        return null;
    }

    /**
     * Whether {@code moduleName} should be active after loading {@code saved}.
     *
     * @param fallback what to answer when the file is silent.
     */
    public static boolean shouldBeActive(Map<String, Boolean> saved, String moduleName, boolean fallback) {
        Boolean state = lookup(saved, moduleName);
        return state != null ? state : fallback;
    }

    /** Modules the file turns on, under their stored names. */
    public static Set<String> activated(Map<String, Boolean> saved) {
        LinkedHashSet<String> active = new LinkedHashSet<>();
        // Empty and unmodifiable even for a null map, so callers never get null back.
        if (saved == null) return Collections.unmodifiableSet(active);
        for (Map.Entry<String, Boolean> entry : saved.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue())) active.add(entry.getKey());
        }
        return Collections.unmodifiableSet(active);
    }

    /**
     * Entries in the file that name no module in {@code knownNames}.
     */
    public static Set<String> unknown(Map<String, Boolean> saved, Set<String> knownNames) {
        LinkedHashSet<String> unknown = new LinkedHashSet<>();
        // Unlike activated(), the returned set is mutable.
        if (saved == null) return unknown;
        for (String name : saved.keySet()) {
            if (!containsIgnoreCase(knownNames, name)) unknown.add(name);
        }
        return unknown;
    }

    /**
     * {@code true} when {@code names} holds {@code name}, matched case-insensitively.
     */
    public static boolean containsIgnoreCase(Set<String> names, String name) {
        if (names == null || name == null) return false;
        String needle = normalise(name);
        for (String candidate : names) {
            if (normalise(candidate).equals(needle)) return true;
        }
        return false;
    }

    /**
     * Index keyed by the normalised name, for callers that look up many modules
     * against one file and shouldn't pay {@link #lookup}'s scan for each.
     */
    public static Map<String, Boolean> index(Map<String, Boolean> saved) {
        LinkedHashMap<String, Boolean> index = new LinkedHashMap<>();
        if (saved == null) return index;
        for (Map.Entry<String, Boolean> entry : saved.entrySet()) {
            // Keys that normalise alike collapse into one, and the later value wins: "Reach" then
            // " reach " keeps the second.
            index.put(normalise(entry.getKey()), entry.getValue());
        }
        return index;
    }

    private static String normalise(String name) {
        // Locale.ROOT keeps the case folding the same whatever the default locale is.
        return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
    }
}
