/*
 * Integer setting holding a key code, where zero or any negative value means no key is bound.
 */
package net.melvilia.module.setting;

public class KeybindSetting extends Setting<Integer> {
    public KeybindSetting(String name, String description, int defaultKey) {
        super(name, description, defaultKey);
    }

    public boolean isUnbound() {
        return get() <= 0;
    }
}
