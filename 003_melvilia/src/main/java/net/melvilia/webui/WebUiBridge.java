/*
 * Turns JSON requests from the HTML UI into changes to modules, settings, preferences, the GUI key
 * and macros, and renders the whole state back as JSON. `dispatchJson` parses the request and
 * checks it is an object, then `dispatch` switches on its "type"; most mutating branches end with
 * `BeaconConfig.save`. Every answer goes through `response`, which carries an ok flag, an error
 * message and, when the module manager exists, a fresh snapshot, so the client always redraws from
 * the current state. Modules and settings can be addressed by case-insensitive name or by the
 * `stableId` slug that the snapshot itself emits.
 */
package net.melvilia.webui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.macro.BeaconMacro;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.modules.utility.CommandMacros;
import net.melvilia.utils.KeyNames;

/** Validating bridge between HTML requests and Beacon-owned state mutations. */
public final class WebUiBridge {
    /** Bridge protocol version reported in every snapshot. */
    public static final int API_VERSION = 1;

    /**
     * `disableHtmlEscaping` keeps characters such as < and & literal in names and macro messages.
     * `serializeNulls` keeps keys like "error": null and unsupported setting values in the output
     * instead of dropping them.
     */
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /**
     * In `stableId`, every run of characters outside lowercase a-z and 0-9 collapses into a single
     * hyphen.
     */
    private static final Pattern ID_SEPARATOR = Pattern.compile("[^a-z0-9]+");

    private final Beacon beacon;

    /**
     * Only the `Beacon` instance is kept; the module manager is fetched from it on each use,
     * because it may not be ready yet.
     */
    public WebUiBridge(Beacon beacon) { this.beacon = Objects.requireNonNull(beacon, "beacon"); }

    /** Current state as JSON. */
    public String snapshotJson() { return GSON.toJson(snapshot()); }

    /** Dispatch a typed UI request and always return the authoritative snapshot. */
    public String dispatchJson(String rawRequest) {
        try {
            // An empty request still gets a normal failure response with the current snapshot, not
            // an exception.
            if (rawRequest == null || rawRequest.isBlank()) throw new IllegalArgumentException("Request is empty");
            JsonElement parsed = JsonParser.parseString(rawRequest);
            if (!parsed.isJsonObject()) throw new IllegalArgumentException("Request must be an object");
            JsonObject request = parsed.getAsJsonObject();
            String type = requiredString(request, "type");
            dispatch(request, type);
            // Success carries a fresh snapshot, which is why "state.get" can be an empty branch.
            return response(true, null);
        } catch (IllegalArgumentException | IllegalStateException failure) {
            return response(false, failure.getMessage());
        } catch (RuntimeException failure) {
            // Unexpected failures are logged and reported instead of propagating to the client.
            Beacon.LOGGER.error("[Beacon] HTML UI bridge request failed", failure);
            return response(false, "Could not apply UI request; see latest.log");
        }
    }

    private void dispatch(JsonObject request, String type) {
        switch (type) {
            case "state.get" -> { }
            case "module.toggle" -> {
                Module module = requireModule(request);
                // `toggle` flips the current state. The "module.enabled" branch below sets it
                // explicitly, so repeating that request does not undo itself.
                module.toggle();
                BeaconConfig.save();
            }
            case "module.enabled" -> {
                Module module = requireModule(request);
                if (requiredBoolean(request, "enabled")) module.enable();
                else module.disable();
                BeaconConfig.save();
            }
            case "module.favorite" -> {
                Module module = requireModule(request);
                BeaconConfig.setFavorite(module.getName(), requiredBoolean(request, "favorite"));
                BeaconConfig.save();
            }
            case "module.reset" -> {
                Module module = requireModule(request);
                // Every setting returns to its default and the module is then disabled, so a reset
                // module always ends up off.
                for (Setting<?> setting : module.getSettings()) setting.reset();
                module.disable();
                BeaconConfig.save();
            }
            case "module.action" -> {
                Module module = requireModule(request);
                // An undeclared or refused action throws before `save` runs, so nothing is
                // persisted for it.
                runModuleAction(module, requiredString(request, "action"));
                BeaconConfig.save();
            }
            case "setting.set" -> {
                // `requiredValue` rejects a missing value or JSON null; `setSetting` then checks
                // the JSON type against the setting's kind.
                setSetting(requireModule(request), requiredString(request, "setting"),
                    requiredValue(request, "value"));
                BeaconConfig.save();
            }
            case "preferences.set" -> {
                setPreference(requiredString(request, "name"), requiredBoolean(request, "value"));
                BeaconConfig.save();
            }
            case "gui.keybind.set" -> {
                // Fractions are truncated (3.7 becomes 3). The accepted range is -1 through 512,
                // and -1 passes the check.
                int key = numberValue(requiredValue(request, "value"), "value").intValue();
                if (key < -1 || key > 512)
                    throw new IllegalArgumentException("Unsupported GUI key code: " + key);
                BeaconConfig.guiKey = key;
                BeaconConfig.save();
            }
            // The whole list is validated and built inside `replaceMacros` before anything is
            // replaced.
            case "macros.replaceAll" -> replaceMacros(requiredArray(request, "macros"));
            default -> throw new IllegalArgumentException("Unknown UI request: " + type);
        }
    }

    private JsonObject snapshot() {
        JsonObject state = new JsonObject();
        state.addProperty("apiVersion", API_VERSION);
        state.addProperty("version", Beacon.VERSION);
        // The snapshot's top level holds the protocol version, the mod version, renderer
        // availability, modules, preferences, favorites and macros.
        state.addProperty("htmlRendererAvailable", WebUiScreens.hasHtmlRenderer());

        JsonArray modules = new JsonArray();
        ModuleManager manager = moduleManager();
        // Modules appear in the order `getModules` returns them, each with its settings and
        // advertised actions.
        for (Module module : manager.getModules()) modules.add(moduleJson(manager, module));
        state.add("modules", modules);

        JsonObject preferences = new JsonObject();
        preferences.addProperty("chatAutocomplete", BeaconConfig.chatAutocomplete);
        preferences.addProperty("guiKey", BeaconConfig.guiKey);
        // Both the raw key code and a readable label are sent, so the client needs no key-name
        // table of its own.
        preferences.addProperty("guiKeyLabel", KeyNames.format(BeaconConfig.guiKey));
        preferences.addProperty("autoLoadOnJoin", BeaconConfig.autoLoadOnJoin);
        preferences.addProperty("checkForUpdates", BeaconConfig.checkForUpdates);
        preferences.addProperty("soundEffects", BeaconConfig.soundEffects);
        state.add("preferences", preferences);

        JsonArray favorites = new JsonArray();
        for (String favorite : BeaconConfig.getFavoriteList()) favorites.add(favorite);
        state.add("favorites", favorites);
        state.add("macros", macrosJson(manager));
        return state;
    }

    private JsonObject moduleJson(ModuleManager manager, Module module) {
        JsonObject value = new JsonObject();
        // The id is a slug of the name, e.g. "Auto Sprint" becomes "auto-sprint". `requireModule`
        // accepts either form back.
        value.addProperty("id", stableId(module.getName()));
        value.addProperty("name", module.getName());
        value.addProperty("description", module.getDescription());
        value.addProperty("category", module.getCategory().getName());
        value.addProperty("owner", manager.ownerOf(module));
        value.addProperty("enabled", module.isEnabled());
        value.addProperty("favorite", BeaconConfig.isFavorite(module.getName()));

        JsonArray settings = new JsonArray();
        for (Setting<?> setting : module.getSettings()) settings.add(settingJson(setting));
        value.add("settings", settings);

        // Actions are sent as plain metadata; the document can only request them back by ID.
        value.add("actions", moduleActionsJson(module));
        return value;
    }

    private JsonArray moduleActionsJson(Module module) {
        JsonArray actions = new JsonArray();
        // Modules that do not implement `WebUiActionProvider` get an empty array, so the "actions"
        // key is always present.
        if (module instanceof WebUiActionProvider provider) {
            for (WebUiModuleAction action : provider.webUiActions()) {
                JsonObject value = new JsonObject();
                value.addProperty("id", action.id());
                value.addProperty("label", action.label());
                value.addProperty("description", action.description());
                value.addProperty("destructive", action.destructive());
                actions.add(value);
            }
        }
        return actions;
    }

    private JsonObject settingJson(Setting<?> setting) {
        JsonObject value = new JsonObject();
        value.addProperty("id", stableId(setting.getName()));
        value.addProperty("name", setting.getName());
        value.addProperty("description", setting.getDescription());
        value.addProperty("visible", setting.isVisible());

        // The "type" string tells the client which editor to show. Integer settings report a fixed
        // step of 1, while decimals report the setting's own step.
        if (setting instanceof BooleanSetting booleanSetting) {
            value.addProperty("type", "boolean");
            value.addProperty("value", booleanSetting.get());
            value.addProperty("default", booleanSetting.getDefault());
        } else if (setting instanceof IntSetting intSetting) {
            value.addProperty("type", "integer");
            value.addProperty("value", intSetting.get());
            value.addProperty("default", intSetting.getDefault());
            value.addProperty("min", intSetting.getMin());
            value.addProperty("max", intSetting.getMax());
            value.addProperty("step", 1);
        } else if (setting instanceof DoubleSetting doubleSetting) {
            value.addProperty("type", "decimal");
            value.addProperty("value", doubleSetting.get());
            value.addProperty("default", doubleSetting.getDefault());
            value.addProperty("min", doubleSetting.getMin());
            value.addProperty("max", doubleSetting.getMax());
            value.addProperty("step", doubleSetting.getStep());
        } else if (setting instanceof KeybindSetting keybind) {
            value.addProperty("type", "keybind");
            value.addProperty("value", keybind.get());
            value.addProperty("default", keybind.getDefault());
            value.addProperty("label", KeyNames.format(keybind.get()));
        } else if (setting instanceof EnumSetting<?> enumSetting) {
            value.addProperty("type", "enum");
            // Enum values travel as constant names; `setEnum` matches them back
            // case-insensitively.
            value.addProperty("value", enumSetting.get().name());
            value.addProperty("default", enumSetting.getDefault().name());
            JsonArray choices = new JsonArray();
            for (Enum<?> choice : enumSetting.getValues()) {
                JsonObject option = new JsonObject();
                option.addProperty("value", choice.name());
                // Each choice carries its raw constant name for requests and a prettified label
                // for display.
                option.addProperty("label", enumLabel(choice));
                choices.add(option);
            }
            value.add("choices", choices);
        } else {
            // Other setting types are reported as unsupported rather than as a display string.
            value.addProperty("type", "unsupported");
            value.add("value", JsonNull.INSTANCE);
        }
        return value;
    }

    private JsonArray macrosJson(ModuleManager manager) {
        JsonArray array = new JsonArray();
        // Without a `CommandMacros` module the snapshot carries an empty macro list rather than
        // failing.
        CommandMacros macros = manager.getByClass(CommandMacros.class);
        if (macros == null) return array;
        for (BeaconMacro macro : macros.macros()) {
            JsonObject value = new JsonObject();
            value.addProperty("id", stableId(macro.name));
            value.addProperty("name", macro.name);
            value.addProperty("key", macro.key);
            value.addProperty("keyLabel", KeyNames.format(macro.key));
            value.addProperty("mouseButton", macro.mouseButton);
            value.addProperty("stepDelayTicks", macro.stepDelayTicks);
            JsonArray messages = new JsonArray();
            for (String message : macro.messages) messages.add(message);
            value.add("messages", messages);
            array.add(value);
        }
        return array;
    }

    private void setSetting(Module module, String settingName, JsonElement rawValue) {
        Setting<?> setting = findSetting(module, settingName);
        // `findSetting` throws for an unknown name. Each branch checks the JSON type through its
        // value helper, so a string sent to a boolean setting fails with "must be a boolean".
        if (setting instanceof BooleanSetting booleanSetting) {
            booleanSetting.set(booleanValue(rawValue, settingName));
        } else if (setting instanceof IntSetting intSetting) {
            // `intValue` drops any fraction, so 2.9 becomes 2.
            intSetting.set(numberValue(rawValue, settingName).intValue());
        } else if (setting instanceof DoubleSetting doubleSetting) {
            // Decimal settings go through `setSnapped` rather than `set`.
            doubleSetting.setSnapped(numberValue(rawValue, settingName).doubleValue());
        } else if (setting instanceof KeybindSetting keybind) {
            keybind.set(numberValue(rawValue, settingName).intValue());
        } else if (setting instanceof EnumSetting<?> enumSetting) {
            setEnum(enumSetting, stringValue(rawValue, settingName));
        } else {
            throw new IllegalArgumentException("Unsupported setting type: " + setting.getName());
        }
    }

    private static void setEnum(EnumSetting<?> setting, String requested) {
        for (Enum<?> choice : setting.getValues()) {
            // Matching ignores case, and the first matching constant wins. The raw cast is needed
            // because the wildcard type cannot accept an `Enum<?>` argument.
            if (choice.name().equalsIgnoreCase(requested)) {
                @SuppressWarnings({"rawtypes", "unchecked"})
                EnumSetting rawSetting = (EnumSetting) setting;
                rawSetting.set(choice);
                return;
            }
        }
        // When no constant name matches, the setting is left unchanged.
        throw new IllegalArgumentException("Unknown option for " + setting.getName());
    }

    private void setPreference(String name, boolean value) {
        switch (name) {
            // Only these four boolean preferences can be set here. The GUI key is an integer and
            // has its own request type.
            case "chatAutocomplete" -> BeaconConfig.chatAutocomplete = value;
            case "autoLoadOnJoin" -> BeaconConfig.autoLoadOnJoin = value;
            case "checkForUpdates" -> BeaconConfig.checkForUpdates = value;
            case "soundEffects" -> BeaconConfig.soundEffects = value;
            default -> throw new IllegalArgumentException("Unknown Beacon preference: " + name);
        }
    }

    /**
     * Each entry is parsed into a new macro first, and any malformed entry throws before
     * `CommandMacros` is touched, so a bad request leaves the existing macros in place. Missing
     * "key" and "mouseButton" default to -1, and a missing "stepDelayTicks" defaults to 0.
     */
    private void replaceMacros(JsonArray source) {
        List<BeaconMacro> replacement = new ArrayList<>();
        for (JsonElement element : source) {
            if (!element.isJsonObject()) throw new IllegalArgumentException("Every macro must be an object");
            JsonObject input = element.getAsJsonObject();
            BeaconMacro macro = new BeaconMacro(requiredString(input, "name"));
            macro.key = optionalInt(input, "key", -1);
            macro.mouseButton = optionalInt(input, "mouseButton", -1);
            macro.stepDelayTicks = optionalInt(input, "stepDelayTicks", 0);
            if (input.has("messages")) {
                for (JsonElement message : requiredArray(input, "messages")) {
                    // Any non-string message, including numbers or nested objects, rejects the
                    // whole request.
                    if (!message.isJsonPrimitive() || !message.getAsJsonPrimitive().isString()) {
                        throw new IllegalArgumentException("Macro messages must be strings");
                    }
                    macro.messages.add(message.getAsString());
                }
            }
            replacement.add(macro);
        }

        CommandMacros macros = moduleManager().getByClass(CommandMacros.class);
        // This `IllegalStateException` is reported to the client as a normal error message.
        if (macros == null) throw new IllegalStateException("Macros module is unavailable");
        // The macro module validates the whole list and reports rejection by returning false.
        if (!macros.replaceMacros(replacement)) throw new IllegalArgumentException("Invalid or duplicate macro definition");
    }

    private static void runModuleAction(Module module, String actionId) {
        if (module instanceof WebUiActionProvider provider) {
            boolean declared = false;
            // The id must be in the module's current `webUiActions` list before it is run, so the
            // client can only trigger actions the module advertises right now. A `false` from
            // `runWebUiAction` gives the same "Unknown action" error.
            for (WebUiModuleAction action : provider.webUiActions()) {
                if (action.id().equals(actionId)) {
                    declared = true;
                    break;
                }
            }
            if (declared && provider.runWebUiAction(actionId)) {
                return;
            }
            throw new IllegalArgumentException("Unknown action for " + module.getName());
        }
        throw new IllegalArgumentException("Module does not expose HTML UI actions: " + module.getName());
    }

    private Module requireModule(JsonObject request) {
        String supplied = requiredString(request, "module");
        for (Module module : moduleManager().getModules()) {
            // A module matches on its name ignoring case or on its slug. The first match in
            // manager order wins, so two modules sharing a slug resolve to the earlier one.
            if (module.getName().equalsIgnoreCase(supplied) || stableId(module.getName()).equals(supplied)) {
                return module;
            }
        }
        throw new IllegalArgumentException("Unknown module: " + supplied);
    }

    private static Setting<?> findSetting(Module module, String name) {
        for (Setting<?> setting : module.getSettings()) {
            if (setting.getName().equalsIgnoreCase(name) || stableId(setting.getName()).equals(name)) {
                return setting;
            }
        }
        throw new IllegalArgumentException("Unknown setting: " + name);
    }

    private ModuleManager moduleManager() {
        ModuleManager manager = beacon.getModuleManager();
        if (manager == null) throw new IllegalStateException("Beacon module manager is not ready");
        return manager;
    }

    private String response(boolean ok, String error) {
        JsonObject response = new JsonObject();
        response.addProperty("ok", ok);
        // The error is written as an explicit JSON null on success, so the key is always present.
        if (error == null) response.add("error", JsonNull.INSTANCE);
        else response.addProperty("error", error);
        // Without a module manager there is no state to attach, but the error still answers.
        if (beacon.getModuleManager() != null) response.add("state", snapshot());
        return GSON.toJson(response);
    }

    private static String requiredString(JsonObject object, String name) {
        // Only presence is checked here; a JSON null fails in `stringValue` with "must be a
        // string" rather than "Missing".
        if (!object.has(name)) throw new IllegalArgumentException("Missing " + name);
        return stringValue(object.get(name), name);
    }

    private static JsonElement requiredValue(JsonObject object, String name) {
        // An absent key and an explicit JSON null are treated the same way.
        if (!object.has(name) || object.get(name).isJsonNull()) throw new IllegalArgumentException("Missing " + name);
        return object.get(name);
    }

    private static JsonArray requiredArray(JsonObject object, String name) {
        JsonElement value = requiredValue(object, name);
        if (!value.isJsonArray()) throw new IllegalArgumentException(name + " must be an array");
        return value.getAsJsonArray();
    }

    private static boolean requiredBoolean(JsonObject object, String name) {
        return booleanValue(requiredValue(object, name), name);
    }

    private static boolean booleanValue(JsonElement value, String name) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) return value.getAsBoolean();
        throw new IllegalArgumentException(name + " must be a boolean");
    }

    private static Number numberValue(JsonElement value, String name) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) return value.getAsNumber();
        throw new IllegalArgumentException(name + " must be a number");
    }

    private static String stringValue(JsonElement value, String name) {
        // Only real JSON strings pass; numbers and booleans are rejected even though `getAsString`
        // could convert them.
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) return value.getAsString();
        throw new IllegalArgumentException(name + " must be a string");
    }

    private static int optionalInt(JsonObject object, String name, int fallback) {
        // An absent or null field gives the fallback. A present non-number throws instead of
        // falling back.
        return object.has(name) && !object.get(name).isJsonNull()
            ? numberValue(object.get(name), name).intValue()
            : fallback;
    }

    /**
     * Example: "Auto Sprint (Beta)" is lowercased, becomes "auto-sprint-beta-" after the replace,
     * and loses its trailing hyphen to give "auto-sprint-beta". Non-ASCII letters are also turned
     * into hyphens.
     */
    private static String stableId(String value) {
        String id = ID_SEPARATOR.matcher(value.toLowerCase(Locale.ROOT)).replaceAll("-");
        while (id.startsWith("-")) id = id.substring(1);
        while (id.endsWith("-")) id = id.substring(0, id.length() - 1);
        return id;
    }

    private static String enumLabel(Enum<?> value) {
        // Example: FAST_PLACE becomes "fast place", then each word is capitalised to give "Fast
        // Place".
        String[] words = value.name().toLowerCase(Locale.ROOT).split("_");
        StringBuilder output = new StringBuilder();
        for (String word : words) {
            if (output.length() > 0) output.append(' ');
            output.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return output.toString();
    }
}
