/*
 * A setting holding one boolean.
 */
package net.melvilia.module.setting;

public class BooleanSetting extends Setting<Boolean> {
    public BooleanSetting(String name, String description, boolean defaultValue) {
        super(name, description, defaultValue);
    }

    /**
     * Goes through set, so listeners fire and a save is requested.
     */
    public void toggle() { set(!get()); }
}
