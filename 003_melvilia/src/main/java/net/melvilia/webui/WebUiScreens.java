package net.melvilia.webui;

import java.util.Objects;

import net.melvilia.Beacon;
import net.melvilia.gui.v2.BeaconUI;
import net.melvilia.platform.MinecraftCompat;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class WebUiScreens {
    private static final WebUiResources RESOURCES = new WebUiResources();
    private static volatile WebUiScreenFactory factory;

    private WebUiScreens() {
    }

    /** Registers the HTML UI renderer; only one renderer may be registered. */
    public static synchronized void register(WebUiScreenFactory renderer) {
        Objects.requireNonNull(renderer, "renderer");
        // A second registration throws until disableHtmlRenderer clears the slot.
        if (factory != null) throw new IllegalStateException("A Beacon HTML UI renderer is already registered");
        factory = renderer;
        Beacon.LOGGER.info("[Beacon] Registered HTML UI renderer {}", renderer.getClass().getName());
    }

    /** Removes the registered renderer; the UI resources are left untouched. */
    static synchronized void disableHtmlRenderer() {
        factory = null;
    }

    public static boolean hasHtmlRenderer() {
        return factory != null;
    }

    /** Falls back to the Java UI when no renderer or bridge is available, or when the renderer fails. */
    public static Screen createScreen() {
        // The volatile field is read once, so a concurrent disableHtmlRenderer cannot clear it
        // between the null check and the call.
        WebUiScreenFactory renderer = factory;
        Beacon beacon = Beacon.getInstance();
        if (renderer == null || beacon == null || beacon.getWebUiBridge() == null) return new BeaconUI();
        try {
            return renderer.create(beacon.getWebUiBridge(), RESOURCES);
        } catch (LinkageError | RuntimeException failure) {
            Beacon.LOGGER.error("[Beacon] HTML UI renderer failed; opening the Java fallback", failure);
            return new BeaconUI();
        }
    }

    public static void open(Minecraft minecraft) {
        MinecraftCompat.setScreen(minecraft, createScreen());
    }
}
