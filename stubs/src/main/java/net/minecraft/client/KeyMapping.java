// Stand-in for Minecraft's KeyMapping: a named key binding and whether it is held.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private boolean down;

    public KeyMapping(String name, int key) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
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
}
