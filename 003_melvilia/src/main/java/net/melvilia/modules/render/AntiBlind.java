/*
 * Holds the switches for suppressing the blindness, darkness and nausea visuals, and answers per
 * effect whether it should be removed right now. Other code reaches the live module through the
 * static accessor.
 */
package net.melvilia.modules.render;

import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;

public class AntiBlind extends Module {

    private final BooleanSetting removeBlindness = bool("Blindness", "Remove blindness effect", true);
    private final BooleanSetting removeDarkness = bool("Darkness", "Remove darkness effect", true);
    private final BooleanSetting removeNausea = bool("Nausea", "Remove nausea wobble", false);

    /**
     * Set by the constructor, so it holds the most recently constructed instance and stays null
     * until one exists.
     */
    private static AntiBlind instance;

    public AntiBlind() {
        super("AntiBlind", "Removes visual obstruction effects", Category.RENDER);
        instance = this;
    }

    public static AntiBlind getInstance() { return instance; }

    /**
     * Each query needs both the module enabled and its own setting on, so turning the module off
     * restores all three effects whatever the settings say.
     */
    public boolean shouldRemoveBlindness() { return isEnabled() && removeBlindness.get(); }
    public boolean shouldRemoveDarkness() { return isEnabled() && removeDarkness.get(); }
    public boolean shouldRemoveNausea() { return isEnabled() && removeNausea.get(); }
}
