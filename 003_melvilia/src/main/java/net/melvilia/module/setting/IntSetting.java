/*
 * An integer setting bounded by min and max, enforced on every set.
 */
package net.melvilia.module.setting;

public class IntSetting extends Setting<Integer> {
    private final int min;
    private final int max;

    public IntSetting(String name, String description, int defaultValue, int min, int max) {
        super(name, description, defaultValue);
        this.min = min;
        this.max = max;
    }

    public int getMin() { return min; }

    public int getMax() { return max; }

    /** Values outside min..max are clamped, since the config and web UI pass them unchecked. */
    @Override
    public void set(Integer value) {
        // set(15) with a range of 0..10 stores 10; the base set then fires listeners only if 10
        // differs from the current value.
        super.set(Math.max(min, Math.min(max, value)));
    }
}
