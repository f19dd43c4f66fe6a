/*
 * Holds the list of macros in memory and mirrors it to beacon-macros.json in the config directory.
 * load replaces the list from disk, while add, remove and replaceAll change it and then write the
 * whole list back at once. Every public method is synchronized on the manager, so list changes and
 * file writes from different threads do not interleave. Names are compared case-insensitively
 * everywhere.
 */
package net.melvilia.macro;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.melvilia.Beacon;
import net.fabricmc.loader.api.FabricLoader;

public final class MacroManager {
    private static final Type LIST_TYPE = new TypeToken<List<BeaconMacro>>() {}.getType();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once when the class loads; later changes to the config directory are not picked up.
     */
    private static final Path PATH = resolvePath();
    private final List<BeaconMacro> macros = new ArrayList<>();

    private static Path resolvePath() {
        try {
            Path config = FabricLoader.getInstance().getConfigDir();
            if (config != null) return config.resolve("beacon-macros.json");
        } catch (RuntimeException ignored) {
        }
        return Path.of("config", "beacon-macros.json");
    }

    public synchronized void load() {
        // Clearing first means a missing, unreadable or malformed file leaves an empty list rather
        // than stale entries.
        macros.clear();
        if (!Files.isRegularFile(PATH)) return;
        try {
            // Gson returns null for an empty document, which the check below handles.
            List<BeaconMacro> loaded = GSON.fromJson(Files.readString(PATH, StandardCharsets.UTF_8), LIST_TYPE);
            if (loaded != null) {
                for (BeaconMacro macro : loaded) {
                    // Entries with a null or blank name are dropped and null message lists are
                    // replaced by empty ones; unlike replaceAll, load does not check the name
                    // pattern or duplicates.
                    if (macro != null && macro.name != null && !macro.name.isBlank()) {
                        if (macro.messages == null) macro.messages = new ArrayList<>();
                        macros.add(macro);
                    }
                }
            }
        } catch (JsonParseException | IOException failure) {
            Beacon.LOGGER.error("[Beacon] Failed to load macros", failure);
        }
    }

    public synchronized void save() {
        try {
            // Creates the config directory on first save; a failed write is only logged, so memory
            // and file can then differ.
            Files.createDirectories(PATH.getParent());
            Files.writeString(PATH, GSON.toJson(macros, LIST_TYPE), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            Beacon.LOGGER.error("[Beacon] Failed to save macros", failure);
        }
    }

    public synchronized BeaconMacro get(String name) {
        // Returns the first match, e.g. get("build") finds a macro named "Build".
        for (BeaconMacro macro : macros) if (macro.name.equalsIgnoreCase(name)) return macro;
        return null;
    }

    public synchronized boolean add(BeaconMacro macro) {
        // A duplicate name, ignoring case, is refused without saving.
        if (get(macro.name) != null) return false;
        macros.add(macro);
        save();
        return true;
    }

    public synchronized boolean remove(String name) {
        boolean removed = macros.removeIf(m -> m.name.equalsIgnoreCase(name));
        if (removed) save();
        return removed;
    }

    /**
     * Returns an unmodifiable snapshot, so callers cannot change the stored list through it.
     */
    public synchronized List<BeaconMacro> all() { return List.copyOf(macros); }

    /**
     * Validates every entry before touching the stored list: one null entry, bad name or duplicate
     * name makes the method return false and keeps the old macros. Accepted entries are copied, so
     * the caller's objects are not stored.
     */
    public synchronized boolean replaceAll(List<BeaconMacro> replacement) {
        if (replacement == null) return false;
        List<BeaconMacro> accepted = new ArrayList<>();
        for (BeaconMacro candidate : replacement) {
            if (candidate == null || !validName(candidate.name)
                    || containsIgnoreCase(accepted, candidate.name)) return false;
            BeaconMacro copy = new BeaconMacro(candidate.name);
            copy.key = candidate.key;
            copy.mouseButton = candidate.mouseButton;
            // Clamps the delay to 0..1200 ticks, e.g. 5000 becomes 1200 and -3 becomes 0.
            copy.stepDelayTicks = Math.max(0, Math.min(1200, candidate.stepDelayTicks));
            if (candidate.messages != null) {
                for (String message : candidate.messages) {
                    // Null and blank messages are skipped.
                    if (message != null && !message.isBlank()) copy.messages.add(message);
                }
            }
            accepted.add(copy);
        }
        macros.clear();
        macros.addAll(accepted);
        save();
        return true;
    }

    private static boolean validName(String name) {
        // Allows 1 to 32 letters, digits, underscores or hyphens.
        return name != null && name.matches("[A-Za-z0-9_-]{1,32}");
    }

    private boolean containsIgnoreCase(List<BeaconMacro> candidates, String name) {
        for (BeaconMacro candidate : candidates)
            if (candidate.name.equalsIgnoreCase(name)) return true;
        return false;
    }
}
