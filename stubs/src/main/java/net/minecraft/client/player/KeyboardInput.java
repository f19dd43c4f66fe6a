// Stand-in for Minecraft's KeyboardInput: the movement keys, read into the player's input once a tick (only sneaking here).
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput {
    private final Options options;
    public boolean shiftKeyDown;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    public void tick() {
        shiftKeyDown = options.keyShift.isDown();
    }
}
