/*
 * Base for all module settings: holds the current and default values and a list of change
 * listeners. set is the only path that changes the value. Subclasses override it to clamp and then
 * call super, and reset also goes through it.
 */
package net.melvilia.module.setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.melvilia.config.BeaconConfig;

public abstract class Setting<T> {
    private final String name;
    private final String description;
    private final T defaultValue;
    /**
     * Listeners are called in registration order with the new value.
     */
    private final List<Consumer<T>> listeners = new ArrayList<>();
    private T value;

    protected Setting(String name, String description, T defaultValue) {
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        // Starts at the default, so a first set to the default does nothing.
        this.value = defaultValue;
    }

    public T get() { return value; }

    public T getDefault() { return defaultValue; }

    public String getName() { return name; }

    public String getDescription() { return description; }

    /** No setting hides itself yet; the GUI and web UI skip invisible ones. */
    public boolean isVisible() { return true; }

    /**
     * Listeners run, and a config save is requested, only when the value really changes, so
     * re-applying a loaded config does not trigger them again.
     */
    public void set(T value) {
        // Objects.equals handles null on either side.
        if (Objects.equals(this.value, value)) return;
        this.value = value;
        for (Consumer<T> listener : listeners) listener.accept(value);
        // The save request comes after all listeners have run.
        BeaconConfig.requestSave();
    }

    public void reset() { set(defaultValue); }

    /** Listeners run whether or not the module is enabled. */
    public void onChanged(Consumer<T> listener) { listeners.add(listener); }
}
