/*
 * A setting over one enum type, keeping all its constants in declaration order for listing and
 * cycling.
 */
package net.melvilia.module.setting;

public class EnumSetting<E extends Enum<E>> extends Setting<E> {
    private final E[] values;

    public EnumSetting(String name, String description, E defaultValue) {
        super(name, description, defaultValue);
        // getDeclaringClass gives the enum type even for constants that have their own bodies.
        this.values = defaultValue.getDeclaringClass().getEnumConstants();
    }

    /**
     * Returns a copy, so callers cannot reorder the stored array.
     */
    public E[] getValues() { return values.clone(); }

    /** Moves to the next constant, wrapping from the last to the first. */
    public void cycle() {
        set(values[(get().ordinal() + 1) % values.length]);
    }
}
