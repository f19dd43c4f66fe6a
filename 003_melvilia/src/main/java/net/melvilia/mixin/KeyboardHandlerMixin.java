/*
 * Intercepts each raw key callback before vanilla handles it. The GUI key gives way to any module
 * keybind on the same key, because beacon$isBoundToModule uses the same setting filter as the
 * toggle loop. So the GUI opens only for keys that no module would toggle. Presses and releases
 * both reach the event bus, but only presses toggle modules and save the config.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.module.setting.KeybindSetting;
import net.melvilia.module.setting.Setting;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.webui.WebUiScreens;
import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While no screen is open: opens the GUI on its key, posts key events and
// toggles every module whose "Keybind" setting matches the pressed key.
@Mixin(KeyboardHandler.class)
public abstract class KeyboardHandlerMixin {

    /**
     * Static, so the one-time log line fires for the first qualifying key in the whole process,
     * not once per handler instance.
     */
    @Unique
    private static boolean beacon$hookReported = false;

    @Inject(method = "keyPress", at = @At("HEAD"), require = 1)
    private void beacon$keyPress(long window, int action, KeyEvent keyEvent, CallbackInfo ci) {
        // Key repeats and an action of -1 return here, so holding a key down toggles a module only
        // once.
        if (action == GLFW.GLFW_REPEAT || action == -1) {
            return;
        }
        if (Beacon.getInstance() == null) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        Screen screen = MinecraftCompat.currentScreen(mc);
        if (screen != null) {
            return;
        }

        int key = MinecraftCompat.keyCode(keyEvent);
        Beacon beacon = Beacon.getInstance();
        if (!beacon$hookReported) {
            beacon$hookReported = true;
            Beacon.LOGGER.info("[Beacon] Keyboard hook live (first key {}, action {})", key, action);
        }

        // A guiKey of -1 never opens the GUI. Returning after opening means this press is neither
        // posted nor used for toggling.
        if (action == GLFW.GLFW_PRESS
                && BeaconConfig.guiKey != -1
                && key == BeaconConfig.guiKey
                && !beacon$isBoundToModule(beacon, key)) {
            WebUiScreens.open(mc);
            return;
        }

        if (beacon.getEventBus() != null) {
            beacon.getEventBus().post(new net.melvilia.event.KeyEvent(key, action));
        }

        // Only a setting that is a KeybindSetting and is named exactly "Keybind" counts as a
        // module's toggle key.
        if (action == GLFW.GLFW_PRESS && beacon.getModuleManager() != null) {
            for (net.melvilia.module.Module module : beacon.getModuleManager().getModules()) {
                for (Setting<?> setting : module.getSettings()) {
                    if (!(setting instanceof KeybindSetting) || !"Keybind".equals(setting.getName())) {
                        continue;
                    }
                    KeybindSetting keybind = (KeybindSetting) setting;
                    if (keybind.isUnbound() || keybind.get() != key) {
                        continue;
                    }
                    try {
                        module.toggle();
                        // Saved after each toggle so the new enabled state persists; two modules
                        // on one key cause two saves.
                        BeaconConfig.save();
                        Beacon.LOGGER.info("[Beacon] Keybind {} {} {}",
                                MinecraftCompat.keyName(key), module.isEnabled() ? "enabled" : "disabled", module.getName());
                    } catch (LinkageError | RuntimeException e) {
                        // A failed toggle is logged and the module is disabled. A failure while
                        // disabling is attached to e as suppressed and does not escape the key
                        // handler.
                        Beacon.LOGGER.error("[Beacon] Disabling {} after failure toggling via keybind", module.getName(), e);
                        try {
                            module.disable();
                        } catch (Throwable disableFailure) {
                            e.addSuppressed(disableFailure);
                        }
                    }
                    // Stops after the first matching setting of this module, so each module
                    // toggles at most once per press. Other modules bound to the same key still
                    // toggle.
                    break;
                }
            }
        }
    }

    @Unique
    private static boolean beacon$isBoundToModule(Beacon beacon, int key) {
        if (beacon == null || beacon.getModuleManager() == null) {
            return false;
        }
        for (net.melvilia.module.Module module : beacon.getModuleManager().getModules()) {
            for (Setting<?> setting : module.getSettings()) {
                if (!(setting instanceof KeybindSetting) || !"Keybind".equals(setting.getName())) {
                    continue;
                }
                KeybindSetting keybind = (KeybindSetting) setting;
                if (!keybind.isUnbound() && keybind.get() == key) {
                    return true;
                }
            }
        }
        return false;
    }
}
