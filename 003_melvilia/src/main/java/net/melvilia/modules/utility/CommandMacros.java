/*
 * Keeps a list of named macros, each an ordered list of chat lines or slash commands with an
 * optional keyboard key or mouse button, loaded through MacroManager when the module is built and
 * saved back after each edit. Key presses, mouse presses and the run action of the @macro client
 * command push an Execution onto a shared queue. onTick then sends at most one step per queued run
 * per tick, waiting out each run's delay between steps. ${player}, ${x}, ${y} and ${z} in a step
 * are filled in just before it is sent, and disabling the module or replacing the macro list drops
 * every queued run.
 */
package net.melvilia.modules.utility;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

import net.melvilia.config.BeaconConfig;
import net.melvilia.macro.BeaconMacro;
import net.melvilia.macro.MacroManager;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.platform.MinecraftCompat;
import org.lwjgl.glfw.GLFW;

/** Persistent command/message macros with keyboard and mouse-button execution. */
public final class CommandMacros extends net.melvilia.module.Module {
    /**
     * Read in send at the moment each step goes out; when false, a step without a leading slash is
     * skipped silently and the run still moves on to its next step.
     */
    private final BooleanSetting allowChatMessages = bool("Allow Chat Messages", "Allow macro steps without a leading slash", true);
    /**
     * Checked only in onTick, where it freezes the whole queue, delay countdowns included; key and
     * mouse presses are ignored while a screen is open whatever this is set to.
     */
    private final BooleanSetting stopWhenScreenOpen = bool("Stop On Screen", "Pause macro execution while another screen is open", true);
    /**
     * Used only for macros whose own stepDelayTicks is 0; the setting bounds it to 0..200 ticks.
     */
    private final IntSetting defaultStepDelay = integer("Default Step Delay", "Ticks between macro messages", 0, 0, 200);

    private final MacroManager manager = new MacroManager();
    /**
     * Runs waiting to send their next step, in arrival order; the same macro can be queued more
     * than once if it is triggered again before it finishes.
     */
    private final Deque<Execution> executions = new ArrayDeque<>();

    public CommandMacros() {
        super("Macros", "Persistent named keybinds that run one or more commands/messages", Category.UTILITY);
        // Loaded here so bindings work from the first key press.
        manager.load();
    }

    @Override
    protected void onDisable() {
        // Queued runs are discarded rather than paused, so enabling the module again does not
        // resume them.
        executions.clear();
    }

    /**
     * Only presses count, not releases or repeats, and only the first macro in manager order whose
     * key matches fires. The key < 0 guard stops a negative key code from matching macros whose
     * key is -1, which means unbound.
     */
    @Override
    public void onKey(int key, int action) {
        if (!isEnabled() || action != GLFW.GLFW_PRESS
                || mc.player == null || MinecraftCompat.currentScreen(mc) != null) {
            return;
        }
        for (BeaconMacro macro : manager.all()) {
            if (key < 0 || macro.key != key) continue;
            schedule(macro, 0);
            return;
        }
    }

    /**
     * Same rules as onKey but matched on mouseButton; GLFW reports button numbers from 0 upward,
     * so macros with mouseButton -1 never match.
     */
    public void onMouseButton(int button, int action) {
        if (!isEnabled() || action != GLFW.GLFW_PRESS
                || mc.player == null || MinecraftCompat.currentScreen(mc) != null) {
            return;
        }
        for (BeaconMacro macro : manager.all()) {
            if (macro.mouseButton != button) continue;
            schedule(macro, 0);
            return;
        }
    }

    /**
     * The queue size is read before the loop so runs put back during this pass wait for the next
     * tick. With delay 2, tick 1 lowers it to 1, tick 2 lowers it to 0 and tick 3 sends the step,
     * so a delay of N sends on tick N+1.
     */
    @Override
    public void onTick() {
        if (!isEnabled() || executions.isEmpty() || mc.player == null) return;
        if (stopWhenScreenOpen.get() && MinecraftCompat.currentScreen(mc) != null) return;
        int size = executions.size();
        for (int index = 0; index < size; index++) {
            Execution execution = executions.removeFirst();
            if (execution.delay > 0) {
                execution.delay--;
                executions.addLast(execution);
                continue;
            }
            // A run whose macro lost steps after it was queued, for example through clear, is
            // dropped here by not being put back.
            if (execution.index >= execution.macro.messages.size()) continue;
            String rendered = render(execution.macro.messages.get(execution.index));
            send(rendered);
            execution.index++;
            // A finished run is simply not re-queued. A step delay of 0 still spaces steps one
            // tick apart, because the run goes to the back and is not reached again in this pass.
            if (execution.index < execution.macro.messages.size()) {
                execution.delay = Math.max(0, execution.macro.stepDelayTicks > 0
                        ? execution.macro.stepDelayTicks
                        : defaultStepDelay.get());
                executions.addLast(execution);
            }
        }
    }

    public List<BeaconMacro> macros() {
        return manager.all();
    }

    /**
     * Queued runs are cleared only when the manager reports a change, so runs of the previous
     * macros stop sending.
     */
    public boolean replaceMacros(List<BeaconMacro> replacement) {
        boolean updated = manager.replaceAll(replacement);
        if (updated) executions.clear();
        return updated;
    }

    /**
     * Splits the input into an action word, matched case-insensitively, and the rest of the line
     * with its inner spaces kept; 'delete' acts like 'remove', and 'show' prints the steps of one
     * macro.
     */
    public void handleClientCommand(String arguments) {
        String input = arguments == null ? "" : arguments.strip();
        if (input.isEmpty() || input.equalsIgnoreCase("help")) {
            info("@macro list | create <name> | add <name> <message> | bind <name> <key|mouse1..mouse8>");
            info("@macro run <name> [delayTicks] | delay <name> <ticks> | clear <name> | remove <name>");
            return;
        }

        String[] command = input.split("\\s+", 2);
        String action = command[0].toLowerCase(Locale.ROOT);
        String rest = command.length > 1 ? command[1].strip() : "";
        switch (action) {
            case "list" -> list();
            case "create" -> create(rest);
            case "remove", "delete" -> remove(rest);
            case "add" -> addMessage(rest);
            case "clear" -> clearMessages(rest);
            case "bind" -> bind(rest);
            case "delay" -> delay(rest);
            case "run" -> run(rest);
            case "show" -> show(rest);
            default -> info("Unknown macro action. Use @macro help");
        }
    }

    private void list() {
        List<BeaconMacro> macros = manager.all();
        if (macros.isEmpty()) { info("No macros. Use @macro create <name>"); return; }
        for (BeaconMacro macro : macros) {
            info(macro.name
                    + " \u00b7 " + bindingName(macro)
                    + " \u00b7 " + macro.messages.size() + " step(s)"
                    + " \u00b7 " + macro.stepDelayTicks + "t delay");
        }
    }

    private void create(String name) {
        if (!validName(name)) {
            info("Macro names use 1-32 letters, numbers, _ or -.");
            return;
        }
        if (!manager.add(new BeaconMacro(name))) {
            info("A macro named " + name + " already exists.");
            return;
        }
        info("Created macro " + name + ".");
    }

    private void remove(String name) {
        info(manager.remove(name) ? "Removed macro " + name + "." : "Macro not found: " + name);
    }

    /**
     * The split limit of 2 keeps the whole message after the name, so 'add home /tp ${player} 0 64
     * 0' stores '/tp ${player} 0 64 0', with placeholders left as they are until the step is sent.
     */
    private void addMessage(String rest) {
        String[] values = rest.split("\\s+", 2);
        if (values.length < 2) { info("Usage: @macro add <name> </command or message>"); return; }
        BeaconMacro macro = manager.get(values[0]);
        if (macro == null) { info("Macro not found: " + values[0]); return; }
        macro.messages.add(values[1]);
        manager.save();
        info("Added step " + macro.messages.size() + " to " + macro.name + ".");
    }

    private void clearMessages(String name) {
        BeaconMacro macro = manager.get(name);
        if (macro == null) { info("Macro not found: " + name); return; }
        macro.messages.clear();
        manager.save();
        info("Cleared macro steps for " + macro.name + ".");
    }

    /**
     * A binding sets both fields with one of them -1, so a macro ends up on a key or a mouse
     * button, not both. A real binding on a disabled module enables it and saves the config,
     * because presses are ignored while it is disabled; 'none' leaves the module as it is.
     */
    private void bind(String rest) {
        String[] values = rest.split("\\s+", 2);
        if (values.length < 2) { info("Usage: @macro bind <name> <key|mouse1..mouse8|none>"); return; }
        BeaconMacro macro = manager.get(values[0]);
        Binding binding = parseBinding(values[1]);
        if (macro == null) info("Macro not found: " + values[0]);
        else if (binding == null) info("Unknown keyboard or mouse binding: " + values[1]);
        else {
            macro.key = binding.key();
            macro.mouseButton = binding.mouseButton();
            manager.save();
            if (!isEnabled() && binding.isBound()) {
                enable();
                BeaconConfig.save();
            }
            info("Bound " + macro.name + " to " + bindingName(macro) + ".");
        }
    }

    private void delay(String rest) {
        String[] values = rest.split("\\s+", 2);
        if (values.length < 2) { info("Usage: @macro delay <name> <ticks>"); return; }
        BeaconMacro macro = manager.get(values[0]);
        if (macro == null) { info("Macro not found: " + values[0]); return; }
        try {
            // Clamped to 0..1200, so '5000' becomes 1200 and '-3' becomes 0; text or numbers
            // beyond int range throw and print the message below.
            macro.stepDelayTicks = Math.max(0, Math.min(1200, Integer.parseInt(values[1])));
            manager.save();
            info("Step delay for " + macro.name + " is " + macro.stepDelayTicks + " ticks.");
        } catch (NumberFormatException failure) {
            info("Delay must be a number of ticks.");
        }
    }

    /**
     * An optional second word sets the starting delay in ticks, with negative values raised to 0;
     * a non-number aborts without scheduling anything.
     */
    private void run(String rest) {
        String[] values = rest.split("\\s+", 2);
        BeaconMacro macro = manager.get(values[0]);
        if (macro == null) { info("Macro not found: " + values[0]); return; }
        int delay = 0;
        if (values.length > 1) {
            try { delay = Math.max(0, Integer.parseInt(values[1])); }
            catch (NumberFormatException ignored) { info("Delay must be ticks."); return; }
        }
        schedule(macro, delay);
    }

    private void show(String name) {
        BeaconMacro macro = manager.get(name);
        if (macro == null) { info("Macro not found: " + name); return; }
        info(macro.name + " \u00b7 bind=" + bindingName(macro) + " \u00b7 delay=" + macro.stepDelayTicks + "t");
        for (int index = 0; index < macro.messages.size(); index++) {
            info((index + 1) + ": " + macro.messages.get(index));
        }
    }

    /**
     * Enables the module and saves the config before checking for steps, so even an empty macro
     * switches the module on. Each call queues a new, independent run starting at step 0.
     */
    private void schedule(BeaconMacro macro, int delay) {
        if (!isEnabled()) {
            enable();
            BeaconConfig.save();
        }
        if (macro.messages.isEmpty()) {
            info("Macro " + macro.name + " has no steps.");
            return;
        }
        executions.addLast(new Execution(macro, Math.max(0, delay)));
        info("Scheduled " + macro.name + (delay > 0 ? " in " + delay + " ticks." : "."));
    }

    /**
     * Blank steps are skipped. A leading slash is stripped and the rest goes out as a command, so
     * '/home' sends the command 'home'.
     */
    private void send(String message) {
        if (message == null || message.isBlank()) return;
        if (message.startsWith("/")) mc.player.connection.sendCommand(message.substring(1));
        else if (allowChatMessages.get()) mc.player.connection.sendChat(message);
    }

    /**
     * Plain text replacement using the player's block position, which floors coordinates: '${x}
     * ${z}' at x 12.7, z -3.2 becomes '12 -4'.
     */
    private String render(String source) {
        if (mc.player == null) return source;
        return source
                .replace("${player}", mc.player.getName().getString())
                .replace("${x}", Integer.toString(mc.player.blockPosition().getX()))
                .replace("${y}", Integer.toString(mc.player.blockPosition().getY()))
                .replace("${z}", Integer.toString(mc.player.blockPosition().getZ()));
    }

    private static boolean validName(String value) {
        // 1 to 32 ASCII letters, digits, underscores or hyphens; since names hold no whitespace,
        // add, bind, delay and run can take the name as the first word.
        return value != null && value.matches("[A-Za-z0-9_-]{1,32}");
    }

    /**
     * Case, outer spaces, underscores and hyphens are dropped first, so 'Mouse-4' becomes 'mouse4'
     * and 'LEFT_SHIFT' becomes 'leftshift'. Mouse names are tried before keys, so 'left' and
     * 'right' mean mouse buttons. Unknown text gives null, and -1 in a field means unbound.
     */
    private static Binding parseBinding(String value) {
        String normalized = value.strip().toLowerCase(Locale.ROOT).replace("_", "").replace("-", "");
        if (normalized.equals("none") || normalized.equals("unbound")) {
            return new Binding(-1, -1);
        }
        int mouseButton = parseMouseButton(normalized);
        if (mouseButton >= 0) return new Binding(-1, mouseButton);
        int key = parseKey(normalized);
        return key == Integer.MIN_VALUE ? null : new Binding(key, -1);
    }

    private static int parseMouseButton(String value) {
        return switch (value) {
            case "left", "mouseleft", "m1", "mb1", "mouse1" -> GLFW.GLFW_MOUSE_BUTTON_LEFT;
            case "right", "mouseright", "m2", "mb2", "mouse2" -> GLFW.GLFW_MOUSE_BUTTON_RIGHT;
            case "middle", "mousemiddle", "m3", "mb3", "mouse3" -> GLFW.GLFW_MOUSE_BUTTON_MIDDLE;
            case "back", "mouseback", "m4", "mb4", "mouse4" -> GLFW.GLFW_MOUSE_BUTTON_4;
            case "forward", "mouseforward", "m5", "mb5", "mouse5" -> GLFW.GLFW_MOUSE_BUTTON_5;
            case "m6", "mb6", "mouse6" -> GLFW.GLFW_MOUSE_BUTTON_6;
            case "m7", "mb7", "mouse7" -> GLFW.GLFW_MOUSE_BUTTON_7;
            case "m8", "mb8", "mouse8" -> GLFW.GLFW_MOUSE_BUTTON_8;
            default -> -1;
        };
    }

    /**
     * Integer.MIN_VALUE marks no match because -1 already means unbound. Letters and digits rely
     * on GLFW's consecutive key codes, so 'c' gives GLFW_KEY_A + 2 and 'f5' gives GLFW_KEY_F1 + 4;
     * only F1 to F12 are recognised.
     */
    private static int parseKey(String key) {
        if (key.length() == 1) {
            char c = Character.toUpperCase(key.charAt(0));
            if (c >= 'A' && c <= 'Z') return GLFW.GLFW_KEY_A + (c - 'A');
            if (c >= '0' && c <= '9') return GLFW.GLFW_KEY_0 + (c - '0');
        }
        if (key.matches("f([1-9]|1[0-2])")) return GLFW.GLFW_KEY_F1 + Integer.parseInt(key.substring(1)) - 1;
        return switch (key) {
            case "space" -> GLFW.GLFW_KEY_SPACE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            case "lshift", "leftshift" -> GLFW.GLFW_KEY_LEFT_SHIFT;
            case "rshift", "rightshift" -> GLFW.GLFW_KEY_RIGHT_SHIFT;
            case "lctrl", "leftctrl", "leftcontrol" -> GLFW.GLFW_KEY_LEFT_CONTROL;
            case "rctrl", "rightctrl", "rightcontrol" -> GLFW.GLFW_KEY_RIGHT_CONTROL;
            case "lalt", "leftalt" -> GLFW.GLFW_KEY_LEFT_ALT;
            case "ralt", "rightalt" -> GLFW.GLFW_KEY_RIGHT_ALT;
            default -> Integer.MIN_VALUE;
        };
    }

    private static String bindingName(BeaconMacro macro) {
        // A mouse binding wins when one is set; otherwise the key is named, with 'unbound' for
        // negative keys.
        return macro.mouseButton >= 0 ? mouseName(macro.mouseButton) : keyName(macro.key);
    }

    private static String mouseName(int button) {
        return switch (button) {
            case GLFW.GLFW_MOUSE_BUTTON_LEFT -> "MOUSE1 (LEFT)";
            case GLFW.GLFW_MOUSE_BUTTON_RIGHT -> "MOUSE2 (RIGHT)";
            case GLFW.GLFW_MOUSE_BUTTON_MIDDLE -> "MOUSE3 (MIDDLE)";
            // GLFW numbers mouse buttons from 0, so button 3 prints as MOUSE4, the same name
            // parseBinding accepts for it.
            default -> "MOUSE" + (button + 1);
        };
    }

    private static String keyName(int key) {
        return key < 0 ? "unbound" : MinecraftCompat.keyName(key);
    }

    private record Binding(int key, int mouseButton) {
        /**
         * False only for the result of 'none' or 'unbound', which is how bind avoids enabling the
         * module.
         */
        private boolean isBound() { return key >= 0 || mouseButton >= 0; }
    }

    /**
     * One pending run of a macro: index is the next step to send, and delay is the number of ticks
     * still to wait before sending it.
     */
    private static final class Execution {
        private final BeaconMacro macro;
        private int index;
        private int delay;

        private Execution(BeaconMacro macro, int delay) {
            this.macro = macro;
            this.delay = delay;
        }
    }
}
