/*
 * Immutable pair of mouse button and GLFW action, created per click or release for handlers to
 * read.
 */
package net.melvilia.event;

/** A mouse button (0 left, 1 right, 2 middle) with its GLFW action. */
public class MouseButtonEvent {
    private final int button;
    private final int action;

    public MouseButtonEvent(int button, int action) {
        this.button = button;
        this.action = action;
    }

    public int getButton() { return button; }

    public int getAction() { return action; }
}
