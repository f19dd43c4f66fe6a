/*
 * Immutable pair of key code and action, built per key input for handlers to read.
 */
package net.melvilia.event;

/** A GLFW key code with its action: 1 press, 0 release. */
public class KeyEvent {
    private final int key;
    private final int action;

    public KeyEvent(int key, int action) {
        this.key = key;
        this.action = action;
    }

    public int getKey() { return key; }

    public int getAction() { return action; }
}
