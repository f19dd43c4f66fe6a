/*
 * Groups module keybinds by key code and reports every key that more than one module holds.
 */
package net.melvilia.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class KeybindConflicts {
    private KeybindConflicts() {}

    /** A key held by two or more modules, which are listed in the input's order. */
    public record Conflict(int key, List<String> modules) {}

    public static List<Conflict> findConflicts(Map<String, Integer> bindsByName) {
        // The LinkedHashMap keeps keys in the order first seen, so conflicts come out in the input
        // map's iteration order.
        Map<Integer, List<String>> byKey = new LinkedHashMap<>();
        bindsByName.forEach((module, key) -> byKey.computeIfAbsent(key, k -> new ArrayList<>()).add(module));
        List<Conflict> conflicts = new ArrayList<>();
        byKey.forEach((key, modules) -> {
            // Each list is copied into an unmodifiable one. For example, {A=74, B=74, C=71} yields
            // only Conflict(74, [A, B]).
            if (modules.size() > 1) conflicts.add(new Conflict(key, List.copyOf(modules)));
        });
        return conflicts;
    }
}
