/*
 * Maps command names and their aliases to shared entries, and every public method locks on the
 * registry. Names are stripped, lower-cased with Locale.ROOT and must match [a-z0-9_-]{1,32}. Each
 * alias gets its own key that points to the same Entry. dispatch finds a command by its normalized
 * name, runs it and sends any runtime failure back through the reply callback.
 */
package net.melvilia.command;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import net.melvilia.Beacon;
import net.melvilia.utils.BeaconText;

/** Thread-safe registry for client-side addon commands typed after {@code @}. */
public final class BeaconCommandRegistry {
    private final Map<String, Entry> commands = new LinkedHashMap<>();

    public synchronized void register(String name, String owner, String description, BeaconClientCommand command, String... aliases) {
        Objects.requireNonNull(command, "command");
        // The name is validated before anything is stored, so an invalid name throws and leaves
        // the map untouched.
        Entry entry = new Entry(normalize(name), owner, description, command);
        // Keys are stored one at a time. If a later alias clashes or is invalid, the keys already
        // stored for this entry are taken out again, so a corrected retry can register it.
        put(entry.name(), entry);
        try {
            for (String alias : aliases) put(normalize(alias), entry);
        } catch (RuntimeException clash) {
            // Entries are compared by identity, so only this registration's keys are removed and
            // an existing command with the same description is left alone.
            commands.values().removeIf(stored -> stored == entry);
            throw clash;
        }
    }

    public synchronized boolean dispatch(String name, String arguments, java.util.function.Consumer<String> reply) {
        Entry entry;
        try {
            // A name that fails validation, such as "a b", is reported as not handled, just like
            // an unknown command.
            entry = commands.get(normalize(name));
        } catch (RuntimeException malformed) {
            Beacon.LOGGER.warn("[Beacon] Ignoring malformed Beacon command name '{}': {}", name, malformed.getMessage());
            return false;
        }
        if (entry == null) return false;
        try {
            // Null arguments reach the command as an empty string.
            entry.command().execute(arguments == null ? "" : arguments, reply);
        } catch (RuntimeException failure) {
            Beacon.LOGGER.error("[Beacon] Addon command @{} failed (owner {})", name, entry.owner(), failure);
            // The message uses the name as the caller typed it, not the normalized key. The
            // command still counts as handled, so dispatch returns true.
            reply.accept(BeaconText.error("Command @" + name + " failed: " + failure.getMessage()));
        }
        return true;
    }

    public synchronized Map<String, String> descriptions() {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        // Includes every alias as its own entry, in registration order; a description may be null.
        commands.forEach((name, entry) -> result.put(name, entry.description()));
        return Collections.unmodifiableMap(result);
    }

    private void put(String key, Entry entry) {
        // The same key cannot be used twice, whether it appears as a name or as an alias, and this
        // includes an alias equal to the entry's own name.
        if (key.isBlank() || commands.containsKey(key)) throw new IllegalArgumentException("Duplicate or empty Beacon command: " + key);
        commands.put(key, entry);
    }

    private static String normalize(String value) {
        String result = Objects.requireNonNull(value, "name").strip().toLowerCase(Locale.ROOT);
        // For example, " Home " becomes "home" and passes, while "tp here" fails because it
        // contains a space, and a 33-character name fails the length limit.
        if (!result.matches("[a-z0-9_-]{1,32}")) throw new IllegalArgumentException("Invalid Beacon command name: " + value);
        return result;
    }

    /**
     * The name is stored in normalized form, while owner and description are kept as given;
     * description may be null.
     */
    private record Entry(String name, String owner, String description, BeaconClientCommand command) {}

    @FunctionalInterface
    public interface BeaconClientCommand {
        /**
         * When called through dispatch, arguments is never null.
         */
        void execute(String arguments, java.util.function.Consumer<String> reply);
    }
}
