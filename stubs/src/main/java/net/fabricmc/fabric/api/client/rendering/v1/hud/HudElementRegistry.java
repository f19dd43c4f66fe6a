// Stand-in for Fabric API's HudElementRegistry: the HUD layers in drawing order, starting with the vanilla ones.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Hud;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    static {
        // Only six vanilla layers are registered, where Fabric API registers many more, such as
        // the hotbar and health bar.
        ELEMENTS.put(VanillaHudElements.CROSSHAIR, (g, d) -> hud().extractCrosshair(g, d));
        ELEMENTS.put(VanillaHudElements.INFO_BAR, (g, d) -> hud().extractLocatorBar(g, d));
        ELEMENTS.put(VanillaHudElements.SCOREBOARD, (g, d) -> hud().extractScoreboardSidebar(g, d));
        ELEMENTS.put(VanillaHudElements.OVERLAY_MESSAGE, (g, d) -> hud().extractOverlayMessage(g, d));
        ELEMENTS.put(VanillaHudElements.CHAT, (g, d) -> hud().extractChat(g, d));
        ELEMENTS.put(VanillaHudElements.PLAYER_LIST, (g, d) -> hud().extractTabList(g, d));
    }

    private HudElementRegistry() {
    }

    private static Hud hud() {
        return Minecraft.getInstance().gui.hud;
    }

    public static void replaceElement(Identifier id, Function<HudElement, HudElement> replacer) {
        HudElement original = ELEMENTS.get(id);
        if (original == null) {
            throw new IllegalArgumentException("No HUD element " + id);
        }
        ELEMENTS.put(id, replacer.apply(original));
    }

    public static Collection<HudElement> elements() {
        return ELEMENTS.values();
    }
}
