package net.melvilia.gui.v2;

/**
 * Simple per-frame HUD layout: left- and right-anchored overlays take vertical slots
 * from two stacks that start at the top of the screen and reset every frame.
 */
public final class HudDock {
    private static int leftY = 8;
    private static int rightY = 8;
    private static int gen;
    /**
     * Starts at −1 so it differs from gen 0. beginFrame keeps the two equal afterwards, so ensure
     * only resets before the first beginFrame.
     */
    private static int usedGen = -1;

    private HudDock() {}

    /** Called once per frame before widgets lay out; resets both stacks. */
    public static void beginFrame() {
        leftY = 8;
        rightY = 8;
        usedGen = ++gen;
    }

    private static void ensure() {
        if (usedGen != gen) {
            leftY = 8;
            rightY = 8;
            usedGen = gen;
        }
    }

    /** Allocates a vertical slot for a left-anchored overlay; returns its top y. */
    public static int takeLeft(int height) {
        ensure();
        int y = leftY;
        // A slot is at least 8 tall plus a 6 px gap. On a fresh frame takeLeft(20) returns 8 and
        // the next call returns 34.
        leftY += Math.max(8, height) + 6;
        return y;
    }

    /** Allocates a vertical slot for a right-anchored overlay; returns its top y. */
    public static int takeRight(int height) {
        ensure();
        int y = rightY;
        rightY += Math.max(8, height) + 6;
        return y;
    }
}
