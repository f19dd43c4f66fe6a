// Stand-in for Minecraft's KeyMapping: a named key binding, whether it is held and the presses not yet handled.
package net.minecraft.client;

public class KeyMapping {
    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key) {
        // The name is dropped; Minecraft's KeyMapping keeps it.
        this.key = key;
    }

    public int getKey() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /** A press, counted until the game's tick takes it. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
