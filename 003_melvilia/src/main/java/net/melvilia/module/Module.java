/*
 * Base for every client module. It holds the name, description, category and enabled flag, plus an
 * ordered list of settings that subclasses build through the protected factory helpers. enable,
 * disable and toggle change the flag, run the subclass hooks and ask BeaconConfig to save. The
 * remaining hooks are empty defaults for subclasses to override. info sends a prefixed chat line
 * to the local player.
 */
package net.melvilia.module;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.config.BeaconConfig;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.EnumSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class Module {
    /**
     * Fetched once when the module is built; info still checks it for null.
     */
    protected final Minecraft mc = Minecraft.getInstance();

    private final String name;
    private final String description;
    private final Category category;
    /** Declaration order, which is the GUI and config order. */
    private final List<Setting<?>> settings = new ArrayList<>();
    /**
     * Starts false, and only enable sets it, so every module is created disabled.
     */
    private boolean enabled;

    protected Module(String name, String description, Category category) {
        this.name = name;
        this.description = description;
        this.category = category;
        // Every module gets its toggle key first: @bind takes the first KeybindSetting, and key
        // toggles and @binds read the one named exactly "Keybind".
        keybind("Keybind", "Key that toggles this module", -1);
    }

    /**
     * Each helper creates the setting, appends it to settings and returns it, so a subclass can
     * keep it in a field.
     */
    protected BooleanSetting bool(String name, String description, boolean defaultValue) {
        return add(new BooleanSetting(name, description, defaultValue));
    }

    protected IntSetting integer(String name, String description, int defaultValue, int min, int max) {
        return add(new IntSetting(name, description, defaultValue, min, max));
    }

    protected DoubleSetting decimal(String name, String description, double defaultValue, double min, double max,
            double step) {
        return add(new DoubleSetting(name, description, defaultValue, min, max, step));
    }

    protected <E extends Enum<E>> EnumSetting<E> enumeration(String name, String description, E defaultValue) {
        return add(new EnumSetting<>(name, description, defaultValue));
    }

    protected KeybindSetting keybind(String name, String description, int defaultKey) {
        return add(new KeybindSetting(name, description, defaultKey));
    }

    /**
     * Appends in call order. The constructor's keybind call runs before any subclass field
     * initializer, so Keybind is always the first entry.
     */
    private <S extends Setting<?>> S add(S setting) {
        settings.add(setting);
        return setting;
    }

    public boolean isEnabled() { return enabled; }

    /** The hooks run only on a real change, so enabling an enabled module does nothing. */
    public void enable() {
        if (enabled) return;
        // The flag is set before onEnable, so the hook already sees isEnabled() as true; the save
        // request follows the hook.
        enabled = true;
        onEnable();
        BeaconConfig.requestSave();
    }

    public void disable() {
        if (!enabled) return;
        // Likewise, the flag is cleared before onDisable runs.
        enabled = false;
        onDisable();
        BeaconConfig.requestSave();
    }

    public void toggle() {
        // Goes through enable or disable, so the hooks and the save request run just as for a
        // direct call.
        if (enabled) disable();
        else enable();
    }

    protected void onEnable() {}

    protected void onDisable() {}

    public void onTick() {}

    public void onHudRender(GuiGraphicsExtractor graphics, float tickDelta) {}

    /** Reaches disabled modules too; action 1 is a press, 0 a release. */
    public void onKey(int key, int action) {}

    public void onChatMessage(String message) {}

    /** A chat line to the player; dropped when there is none. */
    protected void info(String message) {
        if (mc != null && mc.player != null) {
            // §b colours the bracketed module name aqua, and §7 makes the message grey.
            MinecraftCompat.sendSystemMessage(mc.player, Component.literal("§b[" + name + "] §7" + message));
        }
    }

    public String getName() { return name; }

    public String getDescription() { return description; }

    public Category getCategory() { return category; }

    /**
     * The list itself, in creation order.
     */
    public List<Setting<?>> getSettings() { return settings; }

    /** Former names whose config entries and favourites still apply to this module. */
    public List<String> getConfigAliases() { return List.of(); }
}
