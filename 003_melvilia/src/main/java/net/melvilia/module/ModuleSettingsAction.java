/*
 * An immutable button description whose run calls the stored action.
 */
package net.melvilia.module;

/** A button in a module's settings panel; destructive ones are drawn red. */
public record ModuleSettingsAction(String label, boolean destructive, Runnable action) {
    public void run() {
        action.run();
    }
}
