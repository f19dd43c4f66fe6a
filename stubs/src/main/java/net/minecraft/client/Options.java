// Stand-in for Minecraft's Options: the key mappings and the few settings the client reads.
package net.minecraft.client;

import java.util.List;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87);
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65);
    public final KeyMapping keyDown = new KeyMapping("key.back", 83);
    public final KeyMapping keyRight = new KeyMapping("key.right", 68);
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", 341);
    public final KeyMapping keyPlayerList = new KeyMapping("key.playerlist", 258);
    public final KeyMapping keyChat = new KeyMapping("key.chat", 84);
    public final KeyMapping keyCommand = new KeyMapping("key.command", 47);
    public final KeyMapping keyTogglePerspective = new KeyMapping("key.togglePerspective", 294);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", 69);
    // Mouse buttons are stored as -1 - button: -2 is the right button.
    public final KeyMapping keyUse = new KeyMapping("key.use", -2);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", -1);
    /**
     * keyInventory is not in this list, unlike Minecraft's Options, whose keyMappings holds every
     * key mapping.
     */
    public final List<KeyMapping> keyMappings = List.of(keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift,
            keySprint, keyPlayerList, keyChat, keyCommand, keyTogglePerspective, keyUse, keyAttack);
    private final OptionInstance<Double> fovEffectScale = new OptionInstance<>(1.0);
    private final OptionInstance<Boolean> bobView = new OptionInstance<>(true);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Double> fovEffectScale() {
        return fovEffectScale;
    }

    public OptionInstance<Boolean> bobView() {
        return bobView;
    }
}
