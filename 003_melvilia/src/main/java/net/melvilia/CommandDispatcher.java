/*
 * Routes chat lines that begin with the prefix to client-side actions instead of sending them to
 * the server. handle checks the prefix and cancels the event. It splits the body into a
 * lower-cased command word and an untouched argument string, then either runs a built-in case or
 * falls through to the command registry and the module shorthand forms. Module names are resolved
 * by findModule's tiered fuzzy matching and setting names by findSetting. Every change to a module
 * or setting is followed by BeaconConfig.save. All feedback goes through sendClient, and the class
 * keeps no state beyond the shared Beacon instance, its ModuleManager and the static clipboard
 * fields on BookTools.
 */
package net.melvilia;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import net.melvilia.config.BeaconConfig;
import net.melvilia.event.ChatMessageEvent;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.ModuleManager;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.modules.misc.AFKNotifier;
import net.melvilia.modules.utility.BetterChat;
import net.melvilia.modules.utility.BookTools;
import net.melvilia.modules.utility.CommandMacros;
import net.melvilia.modules.world.ItemSearch;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.utils.BeaconText;
import net.melvilia.utils.KeyNames;
import net.melvilia.utils.KeybindConflicts;
import net.melvilia.utils.VersionSupport;
import net.melvilia.webui.WebUiScreens;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;

/**
 * Handles client-side commands triggered by typing {@code @} in chat.
 *
 * <p>Commands start with {@code @} — e.g. {@code @gui}, {@code @help}, {@code @toggle Fly}.
 * Everything else is sent as a normal chat message.
 */
public final class CommandDispatcher {

    /**
     * Stripped by its length in handle, so a longer prefix would still be removed correctly.
     */
    public static final String PREFIX = "@";

    private CommandDispatcher() {}

    /** Returns true if this string is a Beacon client command. */
    public static boolean isClientCommand(String message) {
        // A null message returns false, so handle leaves it alone. A lone "@" counts as a command
        // and is swallowed.
        return message != null && message.startsWith(PREFIX);
    }

    /**
     * Handles a chat message; cancels the event and returns true if it was a client command.
     */
    public static boolean handle(ChatMessageEvent event) {
        String msg = event.getMessage();
        if (!isClientCommand(msg)) {
            return false;
        }
        // Cancelled before any parsing, so even an empty or unknown command never reaches the
        // server as chat.
        event.cancel();

        String body = msg.substring(PREFIX.length()).trim();
        // "@   " trims to an empty body; the event is already cancelled, so nothing is sent and
        // nothing is printed.
        if (body.isEmpty()) {
            return true;
        }

        // The limit of 2 keeps the rest intact, inner spaces included. "@bind Freecam v" gives cmd
        // "bind" and args "Freecam v". Only cmd is lower-cased; args keep their case for setting
        // values and share codes.
        String[] parts = body.split("\\s+", 2);
        String cmd = parts[0].toLowerCase();
        String args = parts.length > 1 ? parts[1] : "";

        Beacon b = Beacon.getInstance();
        // Before the client singleton and its manager exist, every command is swallowed silently.
        if (b == null || b.getModuleManager() == null) {
            return true;
        }
        ModuleManager mm = b.getModuleManager();

        switch (cmd) {
            case "macro", "macros" -> {
                CommandMacros macros = mm.getByClass(CommandMacros.class);
                if (macros == null) {
                    sendClient(BeaconText.error("Macros module is unavailable."));
                } else {
                    // The whole argument string goes to the macros module, which parses its own
                    // sub-commands.
                    macros.handleClientCommand(args);
                }
                return true;
            }
            case "gui", "menu", "beacon", "clickgui" -> {
                // Opening the screen is queued on the client thread, so the confirmation below is
                // printed before the screen actually appears.
                Minecraft.getInstance().execute(() -> WebUiScreens.open(Minecraft.getInstance()));
                sendClient(BeaconText.prefixed("Opened GUI"));
                return true;
            }
            case "help", "h", "?" -> {
                sendHelp();
                return true;
            }
            case "toggle", "t" -> {
                // toggleModule resolves the typed text itself and reports ambiguous partial
                // matches instead of picking one.
                toggleModule(b, args);
                return true;
            }
            case "enable", "on" -> {
                // Unlike toggle, this uses findModule directly, so the first fuzzy match wins with
                // no ambiguity check, and an empty name reports "Module not found".
                setModuleEnabled(b, args, true);
                return true;
            }
            case "disable", "off" -> {
                setModuleEnabled(b, args, false);
                return true;
            }
            case "list", "ls" -> {
                handleList(mm, args);
                return true;
            }
            case "reset" -> {
                if (args.isEmpty()) {
                    // A bare @reset resets every module through the manager and then saves, so the
                    // defaults survive a restart.
                    mm.resetAll();
                    BeaconConfig.save();
                    sendClient("§fAll modules §cdisabled§f, settings reset to defaults.");
                } else {
                    Module m = findModule(mm, args);
                    if (m == null) {
                        sendClient(BeaconText.error("Module not found: ") + args);
                    } else {
                        // Settings go back to defaults first, then the module is switched off if
                        // it was running, and only then is the config written.
                        for (Setting<?> s : m.getSettings()) {
                            s.reset();
                        }
                        if (m.isEnabled()) {
                            m.disable();
                        }
                        BeaconConfig.save();
                        sendClient("§b[Beacon] §f" + m.getName() + " reset to defaults.");
                    }
                }
                return true;
            }
            case "bind" -> {
                handleBind(mm, args);
                return true;
            }
            case "search" -> {
                handleSearch(mm, args);
                return true;
            }
            case "chatsearch", "cs" -> {
                handleChatSearch(args);
                return true;
            }
            case "bookcopy", "bookdup", "bookclone", "bc", "copybook" -> {
                BookTools bookTools = mm.getByClass(BookTools.class);
                // Arguments starting with "file" (case-sensitive, so "filename" matches too) are
                // forwarded to BookTools rewritten as "@bookcopy", whichever alias was typed.
                // Anything else copies the held book.
                if (args.startsWith("file") && bookTools != null) bookTools.onChatMessage("@bookcopy " + args);
                else handleBookTools();
                return true;
            }
            case "afknotify" -> {
                AFKNotifier afk = mm.getByClass(AFKNotifier.class);
                // If the module is not loaded, the command does nothing and prints nothing.
                if (afk != null) afk.onChatMessage("@afknotify " + args);
                return true;
            }
            case "bookpaste", "bp" -> {
                // A bare @bookpaste uses the copied book held in BookTools.bookClipboard. Given
                // text, or an empty clipboard, goes to handleBookTools, which falls back to the
                // system clipboard when the text is empty.
                if (args.trim().isEmpty() && BookTools.bookClipboard != null && !BookTools.bookClipboard.isEmpty()) {
                    handleBookToolsWithClipboard(mm, BookTools.bookClipboard);
                } else {
                    handleBookTools(mm, args);
                }
                return true;
            }
            case "config" -> {
                handleConfig(args);
                return true;
            }
            case "bug", "reportbug" -> {
                handleBugReport();
                return true;
            }
            case "binds", "keybinds" -> {
                handleBinds(mm);
                return true;
            }
            default -> {
                // Shorthand modes:
                // 1) @Command (for registered commands) -> dispatch
                // 2) @ModuleName -> toggle
                // 3) @ModuleName on|off -> enable|disable
                // 4) @ModuleName <setting> -> show current value (booleans are toggled)
                // 5) @ModuleName <setting> <value> -> set value
                // 6) fallback: try toggling by partial module name
                if (b.getCommandRegistry() != null
                        && b.getCommandRegistry().dispatch(cmd, args, CommandDispatcher::sendClient)) {
                    // The registry is tried before any module lookup, so a registered command word
                    // hides a module with the same or similar name.
                    return true;
                }
                // cmd is already lower-cased. findModule tries getByName with that text, then
                // case-insensitive, prefix, substring and compact matches.
                Module m = findModule(mm, cmd);
                if (m != null) {
                    if (args.isEmpty()) {
                        // Passes the typed text, not m.getName(), so toggleModule resolves it
                        // again with its own rules. If "fl" is contained in two module names, this
                        // reports an ambiguity even though findModule picked one.
                        toggleModule(b, cmd);
                        return true;
                    }
                    // Only the subcommand word is lower-cased; rest keeps its case because the
                    // generic setter receives it verbatim.
                    String[] sub = args.split("\\s+", 2);
                    String subcommand = sub[0].toLowerCase();
                    String rest = sub.length > 1 ? sub[1] : "";
                    // These reserved words are checked before any setting lookup, so a setting
                    // whose name starts with "t", "on", "info" or "reset" cannot be reached by
                    // typing just that word.
                    if (subcommand.equals("toggle") || subcommand.equals("t")) {
                        toggleModule(b, m.getName());
                        return true;
                    }
                    if (subcommand.equals("enable") || subcommand.equals("on")) {
                        setModuleEnabled(b, m.getName(), true);
                        return true;
                    }
                    if (subcommand.equals("disable") || subcommand.equals("off")) {
                        setModuleEnabled(b, m.getName(), false);
                        return true;
                    }
                    if (subcommand.equals("info") || subcommand.equals("settings") || subcommand.equals("config")) {
                        showModuleInfo(m);
                        return true;
                    }
                    // Same steps as "@reset <module>": settings to defaults, disable if enabled,
                    // then save.
                    if (subcommand.equals("reset")) {
                        for (Setting<?> s : m.getSettings()) {
                            s.reset();
                        }
                        if (m.isEnabled()) {
                            m.disable();
                        }
                        BeaconConfig.save();
                        sendClient("§b[Beacon] §f" + m.getName() + " reset.");
                        return true;
                    }
                    if (subcommand.equals("bind")) {
                        // Rebuilt with the canonical module name so handleBind resolves the same
                        // module. With no key the string ends in a space, which handleBind trims,
                        // so it only shows the current bind.
                        handleBind(mm, m.getName() + " " + rest);
                        return true;
                    }
                    // Module-specific setting: @ModuleName <setting> [value]
                    var s = findSetting(m, subcommand);
                    // Lookup is fuzzy (exact, prefix, substring, compact), so "@ArmorHUD show"
                    // reaches the first setting whose name starts with "show".
                    if (s != null) {
                        if (rest.isEmpty()) {
                            // A bare boolean setting name flips the value and saves, rather than
                            // just displaying it.
                            if (s instanceof BooleanSetting bs) {
                                bs.toggle();
                                BeaconConfig.save();
                                sendClient(
                                        "§b[Beacon] §f" + m.getName() + " §7" + s.getName() + " -> " + s.get());
                            } else {
                                // Non-boolean settings are shown with current value and default,
                                // followed by options or range for the types that have them.
                                sendClient("§b[Beacon] §f" + m.getName() + " §7" + s.getName() + " = " + s.get()
                                        + " §8(default: " + s.getDefault() + ")");
                                if (s instanceof EnumSetting es) {
                                    StringBuilder options = new StringBuilder("§7Options: ");
                                    for (Object option : es.getValues()) {
                                        options.append(String.valueOf(option)).append(", ");
                                    }
                                    sendClient(options.toString());
                                } else if (s instanceof IntSetting isi) {
                                    sendClient("§7Range: " + isi.getMin() + " - " + isi.getMax());
                                } else if (s instanceof DoubleSetting ds) {
                                    sendClient("§7Range: " + ds.getMin() + " - " + ds.getMax()
                                            + " step " + ds.getStep());
                                }
                            }
                        } else {
                            // The config is written only when parsing and range checks succeed; on
                            // failure the value is left unchanged.
                            if (setSettingValue(s, rest)) {
                                BeaconConfig.save();
                                sendClient("§b[Beacon] §f" + m.getName() + " §7" + s.getName()
                                        + " -> " + s.get());
                            } else {
                                sendClient(BeaconText.error("Invalid value for ") + s.getName() + ": " + rest);
                            }
                        }
                        return true;
                    }
                    sendClient(BeaconText.error("Unknown setting/subcommand for ") + m.getName()
                            + ": " + subcommand);
                    // After the error, the module's settings are listed so the user can see valid
                    // names.
                    showModuleInfo(m);
                    return true;
                }
                // findModule already failed with the same text. toggleModule's exact and substring
                // lookups therefore also fail, and it ends with the "Module not found … try @list"
                // hint.
                toggleModule(b, cmd);
                return true;
            }
        }
    }

    private static void sendHelp() {
        sendClient(BeaconText.prefixed("Commands:"));
        sendClient("  §7@gui §8- open Beacon menu");
        sendClient("  §7@toggle <module> §8- toggle on/off");
        sendClient("  §7@enable <module> §8- enable");
        sendClient("  §7@disable <module> §8- disable");
        sendClient("  §7@<module> §8- shorthand toggle (e.g. @ArmorHUD)");
        sendClient("  §7@<module> <setting> <value> §8- set setting (e.g. @ArmorHUD showPercent true)");
        sendClient("  §7@<module> info §8- show settings");
        sendClient("  §7@bind <module> <key|none> §8- bind key (k, l, f1, none)");
        sendClient("  §7@list [category] §8- list modules (render/world/utility/fun/misc)");
        sendClient("  §7@reset [module] §8- reset all or one module");
        sendClient("  §7@theme <dark|light|midnight> §8- set theme");
        sendClient("  §7@search <item> §8- search inventory");
        sendClient("  §7@chatsearch <query> §8- search chat history");
        sendClient("  §7@bookcopy §8- copy held book (written or quill)");
        sendClient("  §7@bookpaste [text] §8- paste to book");
        sendClient("  §7@macro <list|create|add|bind|run> §8- persistent named macros");
        sendClient("  §7@deal <stats|clear|arm|disarm|install> §8- /ah deal sniper controls");
        sendClient("  §7@config save §8- save config now");
    }

    private static void handleList(ModuleManager mm, String args) {
        String filter = args.trim().toLowerCase();
        List<Module> list = mm.getModules();
        // With no filter, modules are grouped by category; enabled names are green and disabled
        // names grey.
        if (filter.isEmpty()) {
            sendClient(BeaconText.prefixed("Modules") + " §7(" + list.size()
                    + " total) — by category (@list <name or category> to filter):");
            for (Category c : Category.values()) {
                List<Module> cat = mm.getByCategory(c);
                if (!cat.isEmpty()) {
                    StringBuilder sb = new StringBuilder("§7" + c.getName() + ": ");
                    for (Module m : cat) {
                        sb.append(m.isEnabled() ? "§a" : "§8").append(m.getName()).append("§7, ");
                    }
                    // Removes the final comma and space left by the loop; the trailing colour code
                    // before it stays.
                    sendClient(sb.toString().replaceAll(", $", ""));
                }
            }
            return;
        }
        // filter by category or name substring
        boolean bycat = false;
        Category found = null;
        // The filter is tried as an enum constant name. Category.valueOf throws for anything else,
        // and the catch falls through to substring matching on module and category display names.
        try {
            found = Category.valueOf(filter.toUpperCase());
            bycat = true;
        } catch (Exception ignored) {
        }
        if (bycat) {
            list = mm.getByCategory(found);
        } else {
            list = list.stream()
                    .filter(m -> m.getName().toLowerCase().contains(filter)
                            || m.getCategory().getName().toLowerCase().contains(filter))
                    .toList();
        }
        // The header is always printed, even for an empty result, and the "No modules match" line
        // follows it.
        StringBuilder sb = new StringBuilder(BeaconText.prefixed("Modules") + " (" + filter + "): §7");
        for (Module m : list) {
            sb.append(m.isEnabled() ? "§a" : "§8").append(m.getName()).append("§7, ");
        }
        sendClient(sb.toString().replaceAll(", $", ""));
        if (list.isEmpty()) {
            sendClient("§7No modules match filter: " + filter);
        }
    }

    private static void handleBind(ModuleManager mm, String args) {
        if (args.trim().isEmpty()) {
            sendClient(BeaconText.error("Usage: @bind <module> <key|none>  (e.g. @bind Freecam v, @bind ArmorHUD none)"));
            return;
        }
        String[] parts = args.trim().split("\\s+", 2);
        // single arg = view bind
        if (parts.length < 2) {
            // With a single word, the command only reports the module's current bind.
            Module m = findModule(mm, parts[0]);
            if (m == null) {
                sendClient("§cModule not found: " + parts[0]);
                return;
            }
            // The view path looks only for a KeybindSetting by type, with no name fallback.
            var s = findSettingByType(m, KeybindSetting.class);
            if (s == null) {
                sendClient("§c" + m.getName() + " has no keybind setting");
                return;
            }
            sendClient("§b[Beacon] §f" + m.getName() + " bind: " + formatKey(((KeybindSetting) s).get()));
            return;
        }
        String name = parts[0];
        String key = parts[1].trim();
        Module m = findModule(mm, name);
        if (m == null) {
            sendClient("§cModule not found: " + name);
            return;
        }
        var s = findSettingByType(m, KeybindSetting.class);
        if (s == null) {
            // fallback: a setting named like "bind", "key" or "keybind"
            s = findSetting(m, "bind");
            if (s == null) {
                s = findSetting(m, "key");
            }
            if (s == null) {
                s = findSetting(m, "keybind");
            }
        }
        // Only a KeybindSetting is accepted, whichever lookup produced s, because the integer key
        // code goes through its set method.
        if (s == null || !(s instanceof KeybindSetting)) {
            sendClient("§c" + m.getName() + " has no bind setting");
            return;
        }
        // KeyNames.parse turns a name such as "v" or "f1" into a code; Integer.MIN_VALUE means the
        // name was not recognised.
        int code = parseKey(key);
        if (code == Integer.MIN_VALUE) {
            sendClient("§cUnknown key: " + key + " (use a-z, 0-9, f1-f12, none)");
            return;
        }
        ((KeybindSetting) s).set(code);
        // Saved only after a valid key was applied; unknown keys leave the old bind in place.
        BeaconConfig.save();
        sendClient("§b[Beacon] §f" + m.getName() + " bound to " + formatKey(code));
    }

    private static void handleSearch(ModuleManager mm, String item) {
        // Finds the item search module and sets its query
        if (item.trim().isEmpty()) {
            sendClient("§cUsage: @search <item>  (e.g. @search diamond_sword)");
            return;
        }
        // The exact registry name is tried first, then findModule's fuzzy lookup.
        Module m = mm.getByName("ItemSearch");
        if (m == null) {
            m = findModule(mm, "itemsearch");
        }
        if (m == null) {
            // Without the module, the query is only echoed and nothing is searched.
            sendClient(BeaconText.prefixed("Searching for: ") + item
                    + " §8(ItemSearch module not found)");
            return;
        }
        // Set the query directly when it is the ItemSearch module
        if (m instanceof ItemSearch) {
            ((ItemSearch) m).setQuery(item);
            // The query is set before enabling, so the module starts with the new query. The same
            // text is then passed to its chat handler as "@search <item>".
            if (!m.isEnabled()) {
                m.enable();
            }
            sendClient(BeaconText.prefixed("ItemSearch: ") + item + " §aenabled");
            m.onChatMessage("@search " + item);
        } else {
            // Fallback: just enable the module
            if (!m.isEnabled()) {
                // A module found under that name that is not an ItemSearch can only be enabled;
                // the query is not passed to it.
                m.enable();
            }
            sendClient(BeaconText.prefixed("ItemSearch enabled for: ") + item);
        }
    }

    private static void handleChatSearch(String query) {
        // Echoes the query, lists BetterChat's matching history lines and enables the ChatCopy module
        if (query.trim().isEmpty()) {
            sendClient("§cUsage: @chatsearch <query>");
            return;
        }
        // Enable the ChatCopy module if present
        try {
            // Everything runs inside the try. A missing instance or manager throws a
            // NullPointerException that is caught here, and the command ends without any message.
            Beacon b = Beacon.getInstance();
            BetterChat chat = b.getModuleManager().getByClass(BetterChat.class);
            // Searched before the echo, so the echo is not among the matches.
            List<String> found = chat != null ? chat.searchHistory(query) : List.of();
            sendClient(BeaconText.prefixed("ChatSearch: ") + query
                    + " §8(check chat history)");
            // Each matching history line is echoed indented under the header.
            found.forEach(line -> sendClient("  §7" + line));
            Module m = b.getModuleManager().getByName("ChatCopy");
            if (m != null && !m.isEnabled()) {
                m.enable();
            }
        } catch (Exception ignored) {
        }
    }

    private static void handleBookTools(ModuleManager mm, String args) {
        // Pastes the given text into a book and enables the BookTools module
        Module m = findModule(mm, "BookTools");
        if (m == null) {
            m = mm.getByName("BookTools");
        }
        if (m == null) {
            sendClient("§cBookTools module not found");
            return;
        }

        if (args.trim().isEmpty()) {
            sendClient(BeaconText.prefixed("BookTools: paste clipboard to book (open a book first)"));
        } else {
            sendClient(BeaconText.prefixed("BookTools queued: ") + args);
        }

        // Enable the module and try to paste immediately
        try {
            BookTools bt = (BookTools) m;
            // The raw string is checked, not a trimmed one. Since handle trims the body, a bare
            // @bookpaste arrives as "" and the system clipboard is used.
            bt.pasteToBook(args.isEmpty() ? Minecraft.getInstance().keyboardHandler.getClipboard() : args);
            if (!m.isEnabled()) {
                m.enable();
            }
        } catch (Exception e) {
            // If the paste fails, say so and still enable the module
            sendClient("§cPaste failed: " + e.getMessage());
            if (!m.isEnabled()) {
                m.enable();
            }
        }
    }

    private static void handleBookTools() {
        try {
            Beacon b = Beacon.getInstance();
            if (b == null) {
                return;
            }
            // The exact name is tried before fuzzy lookup. Any exception, including from
            // copyHeldBook, ends in a "BookTools failed" message with its text.
            Module m = b.getModuleManager().getByName("BookTools");
            if (m == null) {
                m = findModule(b.getModuleManager(), "BookTools");
            }
            if (m != null) {
                ((BookTools) m).copyHeldBook();
                if (!m.isEnabled()) {
                    m.enable();
                }
            } else {
                sendClient("§cBookTools module not found");
            }
        } catch (Exception e) {
            sendClient("§cBookTools failed: " + e.getMessage());
        }
    }

    /** Paste a previously copied book to the held book. */
    private static void handleBookToolsWithClipboard(ModuleManager mm, String text) {
        // Unlike the overload taking args, the module is not enabled when the paste throws; only
        // the error is shown.
        Module m = findModule(mm, "BookTools");
        if (m == null) {
            m = mm.getByName("BookTools");
        }
        if (m == null) {
            sendClient("§cBookTools module not found");
            return;
        }
        try {
            BookTools bt = (BookTools) m;
            bt.pasteToBook(text);
            if (!m.isEnabled()) {
                m.enable();
            }
            // Reports the pasted text's length and the page count stored statically on BookTools
            // when the book was copied.
            sendClient(BeaconText.prefixed("Pasting copied book (")
                    + text.length() + " chars, "
                    + BookTools.bookPages
                    + " pages) -> Book & Quill");
        } catch (Exception e) {
            sendClient("§cPaste failed: " + e.getMessage());
        }
    }

    private static void handleConfig(String args) {
        String action = args.trim().toLowerCase();
        // An empty action means save, so a bare @config writes the file immediately.
        if (action.isEmpty() || action.equals("save")) {
            BeaconConfig.save();
            sendClient(BeaconText.prefixed("Config saved to config/beacon.json"));
        } else if (action.equals("list") || action.equals("show")) {
            // Reports the total module count and how many are currently enabled.
            sendClient(BeaconText.prefixed("Config: config/beacon.json §8(")
                    + Beacon.getInstance().getModuleManager().getModules().size()
                    + " modules, " + Beacon.getInstance().getModuleManager().getModules().stream().filter(Module::isEnabled).count()
                    + " active)");
        } else if (action.equals("reload")) {
            BeaconConfig.load();
            sendClient(BeaconText.prefixed("Config reloaded"));
        } else if (action.equals("export")) {
            String code = BeaconConfig.exportShareCode();
            // A null share code means no config has been written yet.
            if (code == null) {
                sendClient(BeaconText.error("No config to export yet - it is written on your first toggle."));
            } else {
                sendClient(BeaconText.prefixed("Share code (full code also in latest.log; §7@gui export again anytime):"));
                // Long codes are split into 200-character lines. A 450-character code prints
                // 0–200, 200–400 and 400–450, with Math.min clamping the last chunk. The full code
                // also goes to the log.
                for (int i = 0; i < code.length(); i += 200) {
                    sendClient("§7" + code.substring(i, Math.min(code.length(), i + 200)));
                }
                Beacon.LOGGER.info("[Beacon] Config share code: {}", code);
            }
        } else if (action.startsWith("import ")) {
            // Taken from args, not the lower-cased action, so the code keeps its case. "import
            // AbC" yields "AbC". A bare "import" lacks the trailing space and falls to the usage
            // line.
            String code = args.trim().substring("import".length()).trim();
            if (BeaconConfig.importShareCode(code)) {
                sendClient(BeaconText.prefixed("Config imported and applied."));
            } else {
                sendClient(BeaconText.error("Could not read that share code - was it truncated?"));
            }
        } else {
            sendClient("§cUsage: @config <save|list|reload|export|import <code>>");
        }
    }

    /** List every keybound module and warn about keys bound by two modules at once. */
    private static void handleBinds(ModuleManager mm) {
        // Module name to key code. Keys are printed as raw numbers, not through formatKey.
        Map<String, Integer> binds = mm.bindsByName();
        if (binds.isEmpty()) {
            sendClient(BeaconText.prefixed("No modules are keybound. Set a \"Keybind\" setting in the GUI or with @bind."));
            return;
        }
        sendClient(BeaconText.prefixed("Binds (" + binds.size() + "):"));
        binds.forEach((module, key) -> sendClient("  §f" + module + " §7-> §bkey " + key));
        // Every key shared by more than one module gets its own warning listing those modules.
        for (KeybindConflicts.Conflict conflict : KeybindConflicts.findConflicts(binds)) {
            sendClient(BeaconText.error("⚠ Key " + conflict.key() + " is bound by "
                    + conflict.modules().size() + " modules ("
                    + String.join(", ", conflict.modules())
                    + ") - only one of them will fire. Rebind with @bind <module> <key>."));
        }
    }

    /** Send a clickable link to a pre-filled bug report issue form. */
    private static void handleBugReport() {
        String loader = "unknown";
        // Any Throwable from the loader lookup is ignored and the version stays "unknown".
        try {
            loader = FabricLoader.getInstance()
                    .getModContainer("fabricloader")
                    .map(c -> c.getMetadata().getVersion().getFriendlyString())
                    .orElse("unknown");
        } catch (Throwable ignored) {
        }
        String title = "[Bug] Beacon " + Beacon.VERSION;
        String body = "**Beacon version**: " + Beacon.VERSION + "\n"
                + "**Minecraft version**: " + VersionSupport.runtimeMinecraftVersion() + "\n"
                + "**Fabric Loader version**: " + loader + "\n"
                + "**Other mods installed**: \n"
                + "**OS**: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n"
                + "\n**Describe the bug**\n\n**To Reproduce**\n1. \n2. \n3. \n\n**Expected behavior**\n";
        // Title and body are form-encoded as UTF-8, so spaces become '+' and newlines are escaped.
        // The bracketed parameter names are already percent-encoded.
        String url = "https://issues.example/example-org/example-mod/-/issues/new"
                + "?issue%5Btitle%5D=" + URLEncoder.encode(title, StandardCharsets.UTF_8)
                + "&issue%5Bdescription%5D=" + URLEncoder.encode(body, StandardCharsets.UTF_8);
        Minecraft mc = Minecraft.getInstance();
        // Without a player nothing is shown; unlike sendClient, there is no log fallback.
        if (mc != null && mc.player != null) {
            MinecraftCompat.sendSystemMessage(mc.player, Component.literal("§b[Beacon] §fReport a bug: ")
                    .append(Component.literal("open the prefilled issue form")
                            .withStyle(s -> s.withColor(ChatFormatting.YELLOW).withUnderlined(true)
                                    .withClickEvent(new ClickEvent.OpenUrl(URI.create(url))))));
        }
    }

    private static void showModuleInfo(Module m) {
        sendClient("§b[Beacon] §f" + m.getName() + " §8[" + m.getCategory().getName()
                + "] §f" + (m.isEnabled() ? "§aENABLED" : "§8DISABLED") + " §7- " + m.getDescription());
        List<Setting<?>> list = m.getSettings();
        // Returns before the usage example, which reads list.get(0) and needs at least one
        // setting.
        if (list.isEmpty()) {
            sendClient("  §7No settings");
            return;
        }
        StringBuilder sb = new StringBuilder("  §7Settings: ");
        for (Setting<?> s : list) {
            sb.append("§f").append(s.getName()).append("=").append(s.get()).append("§7, ");
        }
        sendClient(sb.toString().replaceAll(", $", ""));
        // The example uses the first setting with its default value, so the suggested command is
        // always a valid one.
        sendClient("  §8Usage: @" + m.getName() + " <setting> <value>  "
                + "(e.g. @" + m.getName() + " " + list.get(0).getName() + " " + list.get(0).getDefault() + ")");
    }

    private static void toggleModule(Beacon b, String name) {
        // Exact name first, then a substring search over all modules, where more than one hit is
        // an error rather than a pick.
        Module m = b.getModuleManager().getByName(name);
        if (m == null) {
            // look for partial-name matches
            List<Module> matches = b.getModuleManager().getModules().stream()
                    .filter(x -> x.getName().toLowerCase().contains(name.toLowerCase()))
                    .toList();
            // contains("") is true for every name, so an empty name with several modules
            // registered lists them all as ambiguous, unless getByName matches it.
            if (matches.size() == 1) {
                m = matches.get(0);
            } else if (matches.size() > 1) {
                StringBuilder sb = new StringBuilder(BeaconText.error("Ambiguous: ") + name + " matches: ");
                for (Module x : matches) {
                    sb.append(x.getName()).append(", ");
                }
                sendClient(sb.toString().replaceAll(", $", ""));
                return;
            }
        }
        if (m == null) {
            // no partial match: the other lookups (e.g. without spaces)
            m = findModule(b.getModuleManager(), name);
        }
        if (m == null) {
            sendClient(BeaconText.error("Module not found: ") + name + " §7(try @list)");
            return;
        }
        // Toggled, saved, then reported using the state after the toggle.
        m.toggle();
        BeaconConfig.save();
        sendClient("§b[Beacon] §f" + m.getName() + " " + (m.isEnabled() ? "§aenabled" : "§cdisabled"));
    }

    private static void setModuleEnabled(Beacon b, String name, boolean on) {
        Module m = findModule(b.getModuleManager(), name);
        if (m == null) {
            sendClient(BeaconText.error("Module not found: ") + name);
            return;
        }
        // enable or disable is called whatever the current state, and the message shows the
        // requested state, not a detected change.
        if (on) {
            m.enable();
        } else {
            m.disable();
        }
        BeaconConfig.save();
        sendClient("§b[Beacon] §f" + m.getName() + " " + (on ? "§aenabled" : "§cdisabled"));
    }

    private static void sendClient(String text) {
        try {
            Minecraft mc = Minecraft.getInstance();
            // Without a player (e.g. on the title screen), the text goes to the log. "§." strips
            // each section sign and the character after it, so "§b[Beacon] §fx" is logged as
            // "[Beacon] x".
            if (mc.player != null) {
                MinecraftCompat.sendSystemMessage(mc.player, Component.literal(text));
            } else {
                Beacon.LOGGER.info(text.replaceAll("§.", ""));
            }
        } catch (Exception e) {
            // Any failure while sending falls back to the same log line.
            Beacon.LOGGER.info(text.replaceAll("§.", ""));
        }
    }

    /**
     * Returns the first module in manager order from the first tier that matches. For "fl", a
     * module named "Flight" wins at the prefix tier before the substring tier could reach
     * "AutoFly".
     */
    private static Module findModule(ModuleManager mm, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        String n = name.toLowerCase().trim();
        // exact
        Module exact = mm.getByName(name);
        if (exact != null) {
            return exact;
        }
        // case-insensitive
        for (Module m : mm.getModules()) {
            if (m.getName().equalsIgnoreCase(n)) {
                return m;
            }
        }
        // starts-with
        for (Module m : mm.getModules()) {
            if (m.getName().toLowerCase().startsWith(n)) {
                return m;
            }
        }
        // contains
        for (Module m : mm.getModules()) {
            if (m.getName().toLowerCase().contains(n)) {
                return m;
            }
        }
        // strip spaces / underscores / hyphens
        String compact = n.replaceAll("[ _-]", "");
        for (Module m : mm.getModules()) {
            if (m.getName().toLowerCase().replaceAll("[ _-]", "").equals(compact)) {
                return m;
            }
        }
        return null;
    }

    /**
     * Same tiers as findModule minus the registry lookup. The first setting in declaration order
     * wins within a tier, and a null module or name yields null.
     */
    private static Setting<?> findSetting(Module m, String name) {
        if (m == null || name == null) {
            return null;
        }
        String n = name.toLowerCase();
        for (Setting<?> s : m.getSettings()) {
            if (s.getName().equalsIgnoreCase(n)) {
                return s;
            }
        }
        for (Setting<?> s : m.getSettings()) {
            if (s.getName().toLowerCase().startsWith(n)) {
                return s;
            }
        }
        for (Setting<?> s : m.getSettings()) {
            if (s.getName().toLowerCase().contains(n)) {
                return s;
            }
        }
        String compact = n.replaceAll("[ _-]", "");
        for (Setting<?> s : m.getSettings()) {
            if (s.getName().toLowerCase().replaceAll("[ _-]", "").equals(compact)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the first setting that is an instance of the type, in declaration order, or null if
     * none is.
     */
    private static Setting<?> findSettingByType(Module m, Class<?> type) {
        for (Setting<?> s : m.getSettings()) {
            if (type.isInstance(s)) {
                return s;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static boolean setSettingValue(Setting<?> s, String val) {
        try {
            if (s instanceof BooleanSetting bs) {
                String v = val.toLowerCase();
                // Accepts several spellings case-insensitively; anything else, such as "maybe",
                // returns false.
                if (v.equals("true") || v.equals("on") || v.equals("enabled") || v.equals("1") || v.equals("yes")) {
                    bs.set(true);
                    return true;
                }
                if (v.equals("false") || v.equals("off") || v.equals("disabled") || v.equals("0") || v.equals("no")) {
                    bs.set(false);
                    return true;
                }
                if (v.equals("toggle")) {
                    bs.toggle();
                    return true;
                }
                return false;
            } else if (s instanceof IntSetting is) {
                int v = Integer.parseInt(val);
                // Both bounds are inclusive: with min 1 and max 10, "10" is accepted and "11"
                // rejected.
                if (v < is.getMin() || v > is.getMax()) {
                    return false;
                }
                is.set(v);
                return true;
            } else if (s instanceof DoubleSetting ds) {
                double v = Double.parseDouble(val);
                if (v < ds.getMin() || v > ds.getMax()) {
                    return false;
                }
                if (ds.getStep() > 0) {
                    double st = ds.getStep();
                    // Snaps to the grid counted from min after the range check. With min 0.5, step
                    // 0.25 and input 1.3: (1.3−0.5)/0.25 = 3.2, rounded to 3, so the stored value
                    // is 0.5 + 0.75 = 1.25.
                    v = ds.getMin() + Math.round((v - ds.getMin()) / st) * st;
                }
                ds.set(v);
                return true;
            } else if (s instanceof EnumSetting es) {
                String v = val.toLowerCase();
                for (Enum opt : es.getValues()) {
                    // Matches toString ignoring case, or the compact form without spaces,
                    // underscores or hyphens, so "top-left" selects TOP_LEFT. Option names are
                    // tried before the cycle keywords, so a constant named NEXT wins over cycling.
                    if (opt.toString().equalsIgnoreCase(v) || opt.toString().toLowerCase().replaceAll("[ _-]", "").equals(v.replaceAll("[ _-]", ""))) {
                        es.set(opt);
                        return true;
                    }
                }
                if (v.equals("next") || v.equals("cycle") || v.equals("toggle")) {
                    es.cycle();
                    return true;
                }
                return false;
            } else if (s instanceof KeybindSetting ks) {
                // Uses the same key-name parser as @bind, so "none" and "f1" work here too.
                int code = parseKey(val);
                if (code == Integer.MIN_VALUE) {
                    return false;
                }
                ks.set(code);
                return true;
            } else {
                ((Setting) s).set(val);
                // Any other setting type receives the raw text, original case kept, through the
                // raw Setting type.
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    private static int parseKey(String key) {
        // Integer.MIN_VALUE means the key name was not recognised
        return KeyNames.parse(key);
    }

    private static String formatKey(int code) {
        // Turns a stored key code back into the name shown in bind messages.
        return KeyNames.format(code);
    }
}
