package net.melvilia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.melvilia.Beacon;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.utils.ShareCodes;
import net.fabricmc.loader.api.FabricLoader;
import org.lwjgl.glfw.GLFW;

/**
 * Reads and writes {@code config/beacon.json} — the whole client in one file.
 *
 * Shape:
 * <pre>
 * {
 *   "version": 3,
 *   "modules": {
 *     "Reach": { "enabled": true, "settings": { "Distance": 5.2 } },
 *     "ESP":   { "enabled": false }
 *   },
 *   "favorites": ["Reach", "X-Ray"],
 *   "chatAutocomplete": true,
 *   "autoLoadOnJoin": true
 * }
 * </pre>
 */
public final class BeaconConfig {

    /** Version of the file structure written by {@link #save()}. */
    public static final int VERSION = 3;

    /** Whether chat autocomplete is on. */
    public static boolean chatAutocomplete = true;

    /** Key code of the key that opens Beacon's GUI. */
    public static int guiKey = GLFW.GLFW_KEY_K;

    /** Re-apply the saved states whenever we join a server. */
    public static boolean autoLoadOnJoin = true;

    /** Whether to check for updates. */
    public static boolean checkForUpdates = true;

    /** Whether sound effects play. Off by default. */
    public static boolean soundEffects = false;

    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("beacon.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Ordered favourites by module name. {@link LinkedHashSet} preserves the user's add order. */
    private static final Set<String> favorites = new LinkedHashSet<>();

    /** Entries for modules that are not loaded in this session — kept so {@link #save()} writes them back. */
    private static final java.util.Map<String, JsonObject> orphans = new java.util.LinkedHashMap<>();

    /** True once the file on disk no longer matches the live state — cleared after a write. */
    private static boolean dirty;

    /**
     * Set while {@link #load()} runs; any {@linkplain #requestSave() save request} raised
     * mid-load is ignored.
     */
    private static boolean loading;

    private BeaconConfig() {}

    // ── Saving ───────────────────────────────────────────────────────────────

    /**
     * Write the current state to disk. The JSON goes to a temp file first and is then moved
     * over the config, so a failed write doesn't leave a truncated file behind.
     */
    public static void save() {
        Beacon beacon = Beacon.getInstance();
        ModuleManager mm = beacon == null ? null : beacon.getModuleManager();
        // Without a module manager there is nothing to serialise and no file is written; the
        // state stays dirty for a later save.
        if (mm == null) return;
        dirty = false;

        JsonObject root = new JsonObject();
        root.addProperty("version", VERSION);

        JsonObject modules = new JsonObject();
        for (Module module : mm.getModules()) {
            JsonObject mo = new JsonObject();
            mo.addProperty("enabled", module.isEnabled());

            JsonObject settings = new JsonObject();
            for (Setting<?> setting : module.getSettings()) {
                settings.add(setting.getName(), toJson(setting));
            }
            mo.add("settings", settings);
            modules.add(module.getName(), mo);
        }
        // Modules that are not loaded right now keep their entries
        // untouched instead of being stripped on every save.
        for (java.util.Map.Entry<String, JsonObject> orphan : orphans.entrySet()) {
            // The live module's entry wins. has() matches keys exactly, so an orphan differing
            // only in case is written alongside it.
            if (modules.has(orphan.getKey())) continue;          // the module loaded after all
            modules.add(orphan.getKey(), orphan.getValue());
        }
        root.add("modules", modules);

        JsonArray favoriteArray = new JsonArray();
        for (String fav : favorites) favoriteArray.add(fav);
        root.add("favorites", favoriteArray);

        root.addProperty("chatAutocomplete", chatAutocomplete);
        root.addProperty("guiKey", guiKey);
        root.addProperty("autoLoadOnJoin", autoLoadOnJoin);
        root.addProperty("checkForUpdates", checkForUpdates);
        root.addProperty("soundEffects", soundEffects);

        write(root);
    }

    /**
     * Record that something changed the live state. The write waits for {@link #flushIfDirty()}
     * and {@link #save()} resets the flag, so any number of requests between two flushes
     * collapse into a single write. Requests made while loading are ignored.
     */
    public static void requestSave() {
        if (!loading) dirty = true;
    }

    /** @return true once {@link #requestSave()} has fired and the live state isn't on disk yet. */
    public static boolean isDirty() {
        return dirty;
    }

    /** Write only if something changed. */
    public static void flushIfDirty() {
        if (dirty) save();
    }

    private static void write(JsonObject root) {
        // The temp file sits in the same directory so the move stays on one file system and can be
        // atomic.
        Path tmp = PATH.resolveSibling(PATH.getFileName() + ".tmp");
        try {
            // Create the folder lazily so a missing config directory doesn't fail the first save.
            Path parent = PATH.getParent();
            if (parent != null) Files.createDirectories(parent);
            Files.writeString(tmp, GSON.toJson(root), StandardCharsets.UTF_8);
            try {
                // With ATOMIC_MOVE a reader sees either the old file or the complete new one,
                // never a partial write.
                Files.move(tmp, PATH,
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException slowFileSystem) {
                // The fallback move still replaces the target, just without the atomic guarantee.
                Files.move(tmp, PATH, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            Beacon.LOGGER.error("[Beacon] Failed to save config to {}", PATH, e);
            // The changes are still not on disk, so the next flush tries again.
            dirty = true;
            // Removes a half-written temp file; a failure here is ignored because the save error
            // is already logged.
            try { Files.deleteIfExists(tmp); } catch (IOException ignored) {}
        }
    }

    // ── Loading ──────────────────────────────────────────────────────────────

    /**
     * Apply the config from disk. A file that can't be parsed is logged and ignored.
     *
     * <p>Modules and settings are matched by <em>name</em>, so adding or removing modules between
     * releases never needs a migration.
     */
    public static void load() {
        // Set before anything else so enable(), disable() and setting.set() calls below that reach
        // requestSave() don't mark the state dirty; the finally block clears it on every early
        // return too.
        loading = true;
        try {
        Beacon beacon = Beacon.getInstance();
        ModuleManager mm = beacon == null ? null : beacon.getModuleManager();
        if (mm == null || !Files.exists(PATH)) return;

        JsonObject root;
        try {
            // getAsJsonObject throws for an array or primitive root, and that is caught here with
            // read and syntax errors; the live state stays as it was.
            root = JsonParser.parseString(Files.readString(PATH, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            Beacon.LOGGER.error("[Beacon] Failed to parse {} — ignoring saved config", PATH, e);
            return;
        }
        // Each module entry is either the object form (current) or a bare boolean (legacy,
        // pre-settings builds). We read them tolerantly: a value we can't use is logged and
        // skipped, never thrown, and never aborts the rest of the load.
        JsonObject modules = root.has("modules") && root.get("modules").isJsonObject()
                ? root.getAsJsonObject("modules") : root;

        // First pass: collect file states without applying anything.
        java.util.Map<String, Boolean> enabled = new java.util.LinkedHashMap<>();
        java.util.Map<String, JsonObject> bodies = new java.util.LinkedHashMap<>();
        java.util.Set<String> unknownFormat = new java.util.LinkedHashSet<>();
        // When the file has no "modules" object, the root's own entries are scanned instead, so
        // top-level booleans such as "chatAutocomplete" also land in enabled.
        for (java.util.Map.Entry<String, JsonElement> entry : modules.entrySet()) {
            String name = entry.getKey();
            JsonElement value = entry.getValue();
            // Legacy bare-boolean form: it carries a state but no body, so the module's settings
            // keep their current values.
            if (isBoolean(value)) {
                enabled.put(name, value.getAsBoolean());
            } else if (value.isJsonObject()) {
                JsonObject mo = value.getAsJsonObject();
                bodies.put(name, mo);
                // An object without a boolean "enabled" still supplies settings, but the module's
                // state then falls back to its current one.
                if (mo.has("enabled") && isBoolean(mo.get("enabled"))) {
                    enabled.put(name, mo.get("enabled").getAsBoolean());
                }
            } else {
                // Arrays, strings, numbers and null all end up here.
                unknownFormat.add(name);
            }
        }
        if (!unknownFormat.isEmpty()) {
            // Picks "entry" for exactly one name and "entries" otherwise.
            Beacon.LOGGER.warn("[Beacon] Ignoring {} malformed module entr{} in {}",
                    unknownFormat.size(), unknownFormat.size() == 1 ? "y" : "ies", PATH);
        }

        java.util.Set<String> known = new java.util.LinkedHashSet<>();
        int active = 0;
        for (Module module : mm.getModules()) {
            known.add(module.getName());
            // Aliases count as known so an entry saved under an older name isn't also kept as an
            // orphan.
            known.addAll(module.getConfigAliases());
            // Settings are applied before enable/disable, so a module that gets switched on
            // already has its saved values in place.
            JsonObject mo = moduleBody(bodies, module);
            if (mo != null && mo.has("settings") && mo.get("settings").isJsonObject()) {
                JsonObject settings = mo.getAsJsonObject("settings");
                for (Setting<?> setting : module.getSettings()) {
                    // Settings absent from the file keep whatever value they have now.
                    if (!settings.has(setting.getName())) continue;
                    try {
                        applyJson(setting, settings.get(setting.getName()));
                    } catch (Exception e) {
                        // One bad value only skips that setting, which keeps its current
                        // value — it doesn't cost the whole config.
                        Beacon.LOGGER.warn("[Beacon] Skipping malformed value for '{}.{}'",
                                module.getName(), setting.getName(), e);
                    }
                }
            }
            // A module the file says nothing about keeps its current state.
            if (shouldBeActive(enabled, module)) {
                module.enable();
                active++;
            } else {
                module.disable();
            }
        }

        // Entries for modules not loaded in this session are kept so save() writes them back; those
        // of an earlier load that this file no longer has are dropped.
        orphans.clear();
        for (String name : EnabledModules.unknown(enabled, known)) {
            JsonObject body = bodies.get(name);
            if (body != null) orphans.put(name, body);
        }

        // Gson's getAsBoolean accepts the string "true"; any other non-boolean primitive reads as
        // false.
        if (root.has("chatAutocomplete") && root.get("chatAutocomplete").isJsonPrimitive())
            chatAutocomplete = root.get("chatAutocomplete").getAsBoolean();
        if (root.has("guiKey") && root.get("guiKey").isJsonPrimitive()
                && root.getAsJsonPrimitive("guiKey").isNumber()) {
            // Out-of-range key codes are rejected silently and the previous value is kept.
            int loadedGuiKey = root.get("guiKey").getAsInt();
            // Inclusive range -1..512; e.g. 600 leaves guiKey unchanged. A fractional number is
            // truncated, so 75.9 loads as 75.
            if (loadedGuiKey >= -1 && loadedGuiKey <= 512) guiKey = loadedGuiKey;
        }
        if (root.has("autoLoadOnJoin") && root.get("autoLoadOnJoin").isJsonPrimitive())
            autoLoadOnJoin = root.get("autoLoadOnJoin").getAsBoolean();
        if (root.has("checkForUpdates") && root.get("checkForUpdates").isJsonPrimitive())
            checkForUpdates = root.get("checkForUpdates").getAsBoolean();
        if (root.has("soundEffects") && root.get("soundEffects").isJsonPrimitive())
            soundEffects = root.get("soundEffects").getAsBoolean();
        // Cleared even when the file has no favourites array, so a load replaces the set rather
        // than merging into it.
        favorites.clear();
        if (root.has("favorites") && root.get("favorites").isJsonArray()) {
            for (JsonElement el : root.getAsJsonArray("favorites")) {
                // Skip non-primitive entries, e.g. a nested object in a hand-edited file.
                if (!el.isJsonPrimitive()) continue;
                // A number entry is kept as its text, e.g. 5 becomes "5".
                favorites.add(el.getAsString());
            }
        }
        // Runs after the favourites are read, so a favourite stored under an alias is swapped for
        // the module's current name.
        migrateFavoriteAliases(mm);

        Beacon.LOGGER.info("[Beacon] Config {}: {} module(s) active, {} favourite(s), {} entr(s) kept for absent addons",
                PATH.getFileName(), active, favorites.size(), orphans.size());
        warnAboutKeybindConflicts(mm);
        } finally {
            loading = false;
        }
    }

    /** Re-applies the saved config when joining a server, if {@link #autoLoadOnJoin} is set. */
    public static void onJoinServer(String serverName) {
        if (!autoLoadOnJoin) return;
        // If there's no config on disk yet, save instead — this writes the defaults out so
        // the user has a template to edit at `config/beacon.json`.
        if (!Files.exists(PATH)) { save(); return; }

        // Only the totals are compared, so turning one module on and another off in the same load
        // raises no announcement.
        int before = countActive();
        load();
        Beacon.LOGGER.info("[Beacon] Auto-loaded config on join{} ({} module(s) active)",
                serverName == null || serverName.isEmpty() ? "" : " to " + serverName, countActive());
        // Tell the player when auto-load changed which modules are active.
        if (before != countActive()) {
            announce("Config re-applied on join: " + countActive() + " module(s) active");
        }
    }

    private static int countActive() {
        Beacon beacon = Beacon.getInstance();
        ModuleManager mm = beacon == null ? null : beacon.getModuleManager();
        if (mm == null) return 0;
        int n = 0;
        for (Module m : mm.getModules()) if (m.isEnabled()) n++;
        return n;
    }

    private static void announce(String message) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        // Outside a world there is no player, and the message is dropped.
        if (mc != null && mc.player != null)
            net.melvilia.platform.MinecraftCompat.sendSystemMessage(mc.player, net.minecraft.network.chat.Component.literal("§b[§fBeacon§b] §7" + message));
    }

    // ── Favourites (Other-tab list) ────────────────────────────────────────

    /**
     * The live favourites set. Callers that need to add/remove should call {@link #setFavorite}.
     */
    public static Set<String> getFavorites() { return favorites; }

    public static boolean isFavorite(String moduleName) {
        return EnabledModules.containsIgnoreCase(favorites, moduleName);
    }

    /** @param favorite {@code true} adds, {@code false} removes. */
    public static void setFavorite(String moduleName, boolean favorite) {
        // Removing case-insensitively first means "reach" and "Reach" are never both stored.
        // Re-adding an existing favourite moves it to the end.
        favorites.removeIf(fav -> fav.equalsIgnoreCase(moduleName));
        if (favorite) favorites.add(moduleName);
        requestSave();
    }

    /** @return a defensive-copy list of favourite names, insertion-ordered. */
    public static List<String> getFavoriteList() { return new ArrayList<>(favorites); }

    /**
     * Module entries from the loaded file that don't match any module present this session.
     */
    public static java.util.Set<String> getOrphanedModules() {
        return new java.util.LinkedHashSet<>(orphans.keySet());
    }

    // ── Per-setting JSON ────────────────────────────────────────────────────

    /** The JSON-↔-typed-setting conversion, isolated from the config I/O proper. */
    private static JsonElement toJson(Setting<?> setting) {
        if (setting instanceof BooleanSetting s)  return new JsonPrimitive(s.get());
        if (setting instanceof IntSetting s)      return new JsonPrimitive(s.get());
        if (setting instanceof DoubleSetting s)   return new JsonPrimitive(s.get());
        if (setting instanceof KeybindSetting s)  return new JsonPrimitive(s.get());
        if (setting instanceof EnumSetting<?> s) {
            Object value = s.get();
            // Stored by constant name; after a rename the saved value no longer matches and
            // applyEnum keeps the current one.
            return value == null ? JsonNull.INSTANCE : new JsonPrimitive(((Enum<?>) value).name());
        }
        // Unknown setting types are written as null, and applyJson skips null, so their values are
        // left alone on load.
        return JsonNull.INSTANCE;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void applyJson(Setting<?> setting, JsonElement el) {
        if (el == null || el.isJsonNull()) return;
        // Gson narrows numbers here, so 5.7 in the file sets an IntSetting to 5.
        if (setting instanceof BooleanSetting s)       s.set(el.getAsBoolean());
        else if (setting instanceof IntSetting s)      s.set(el.getAsInt());
        else if (setting instanceof DoubleSetting s)   s.set(el.getAsDouble());
        else if (setting instanceof KeybindSetting s)  s.set(el.getAsInt());
        else if (setting instanceof EnumSetting s)     applyEnum(s, el.getAsString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <E extends Enum<E>> void applyEnum(EnumSetting<E> setting, String name) {
        for (E value : setting.getValues()) {
            // The match is case-sensitive, unlike module names.
            if (value.name().equals(name)) { setting.set(value); return; }
        }
        // Keep the current value if the saved name no longer exists in the enum.
        Beacon.LOGGER.warn("[Beacon] Unknown enum value '{}' for setting '{}' — keeping {}",
                name, setting.getName(), setting.get());
    }

    // ── Keybind conflict alert (called from load) ───────────────────────────

    /**
     * Scan the loaded module set for any key that two or more modules are bound to, and
     * chat-announce each conflict. Conflicts never stop the load.
     */
    private static void warnAboutKeybindConflicts(ModuleManager mm) {
        for (net.melvilia.utils.KeybindConflicts.Conflict conflict
                : net.melvilia.utils.KeybindConflicts.findConflicts(mm.bindsByName())) {
            announce("⚠ Key " + conflict.key() + " is bound by " + conflict.modules().size() + " modules ("
                    + String.join(", ", conflict.modules()) + ") - only one of them will fire.");
        }
    }

    // ── Share-code helper ──────────────────────────────────────────────────

    /**
     * Shareable string encoding the config file on disk, or {@code null} if there is none or it
     * can't be read. See {@link ShareCodes} for the format.
     */
    public static String exportShareCode() {
        try {
            if (!Files.isRegularFile(PATH)) return null;
            return ShareCodes.encode(Files.readString(PATH, StandardCharsets.UTF_8));
        } catch (IOException e) {
            Beacon.LOGGER.warn("[Beacon] Failed to export config share code", e);
            return null;
        }
    }

    /**
     * Parse a share code, write it to {@code config/beacon.json}, and apply it. Returns
     * {@code true} on success. A malformed code or unparseable payload makes no changes.
     */
    public static boolean importShareCode(String code) {
        try {
            // Whitespace is stripped so a code wrapped over several lines still decodes.
            String json = ShareCodes.decode(code.replaceAll("\\s+", ""));
            // Validate: must parse as a JSON object before it replaces the config file.
            JsonParser.parseString(json).getAsJsonObject();
            Files.writeString(PATH, json, StandardCharsets.UTF_8);
            // Returns true even when load() logs a problem, because load() reports nothing back.
            load();
            return true;
        } catch (Exception e) {
            Beacon.LOGGER.warn("[Beacon] Failed to import config share code", e);
            return false;
        }
    }

    private static JsonObject moduleBody(java.util.Map<String, JsonObject> bodies, Module module) {
        for (String candidateName : moduleNames(module)) {
            // An exact key is tried first. The module's own name comes before its aliases, so an
            // entry under the name beats one under an alias.
            JsonObject exact = bodies.get(candidateName);
            if (exact != null) return exact;

            for (java.util.Map.Entry<String, JsonObject> candidate : bodies.entrySet()) {
                // When several keys differ only by case or spacing, the first in file order wins.
                if (candidate.getKey().trim().equalsIgnoreCase(candidateName.trim())) return candidate.getValue();
            }
        }
        return null;
    }

    private static boolean shouldBeActive(java.util.Map<String, Boolean> enabled, Module module) {
        for (String candidateName : moduleNames(module)) {
            Boolean saved = EnabledModules.lookup(enabled, candidateName);
            if (saved != null) return saved;
        }
        return module.isEnabled();
    }

    private static java.util.List<String> moduleNames(Module module) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        names.add(module.getName());
        for (String alias : module.getConfigAliases()) {
            // Null and blank aliases are skipped so they can't match a blank key.
            if (alias != null && !alias.isBlank()) names.add(alias);
        }
        return names;
    }

    private static void migrateFavoriteAliases(ModuleManager manager) {
        for (Module module : manager.getModules()) {
            boolean migrated = false;
            for (String alias : module.getConfigAliases()) {
                migrated |= favorites.removeIf(favorite -> favorite.equalsIgnoreCase(alias));
            }
            // The current name goes to the end of the favourites order, not into the alias's old
            // slot.
            if (migrated) favorites.add(module.getName());
        }
    }

    private static boolean isBoolean(JsonElement element) {
        return element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean();
    }

}
