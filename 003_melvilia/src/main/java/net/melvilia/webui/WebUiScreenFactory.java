package net.melvilia.webui;

import net.minecraft.client.gui.screens.Screen;

/** Creates the HTML UI screen; invoked by {@link WebUiScreens}. */
@FunctionalInterface
public interface WebUiScreenFactory {
    /**
     * Any runtime exception or linkage error thrown here makes the caller open the Java UI
     * instead.
     */
    Screen create(WebUiBridge bridge, WebUiResources resources);
}
