// Stand-in for Minecraft's Hud: draws the in-game overlay through the HUD elements registered with Fabric's registry.
package net.minecraft.client.gui;

import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.WaypointStyleManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Items;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class Hud {
    private static final Identifier CROSSHAIR_SPRITE = Identifier.withDefaultNamespace("hud/crosshair");
    private static final Identifier PUMPKIN_BLUR = Identifier.withDefaultNamespace("textures/misc/pumpkinblur.png");
    private final Minecraft minecraft;
    private final LocatorBar locatorBar;
    private final PlayerTabOverlay tabList;
    private final WaypointStyleManager waypointStyles = new WaypointStyleManager();

    public Hud(Minecraft minecraft) {
        this.minecraft = minecraft;
        this.locatorBar = new LocatorBar(minecraft);
        this.tabList = new PlayerTabOverlay(minecraft);
    }

    public WaypointStyleManager getWaypointStyles() {
        return waypointStyles;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        extractCameraOverlays(graphics, deltaTracker);
        for (HudElement element : HudElementRegistry.elements()) {
            element.extractRenderState(graphics, deltaTracker);
        }
    }

    private void extractCameraOverlays(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.getCameraType().isFirstPerson()
                && minecraft.player.getItemBySlot(EquipmentSlot.HEAD).getItem() == Items.CARVED_PUMPKIN) {
            extractTextureOverlay(graphics, PUMPKIN_BLUR, 1.0F);
        }
    }

    private void extractTextureOverlay(GuiGraphicsExtractor graphics, Identifier texture, float alpha) {
        // A fully transparent overlay leaves nothing to see.
        if (alpha > 0.0F) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, texture, 0, 0, 0.0F, 0.0F, graphics.guiWidth(),
                    graphics.guiHeight(), graphics.guiWidth(), graphics.guiHeight(), graphics.guiWidth(),
                    graphics.guiHeight());
        }
    }

    public void extractCrosshair(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.getCameraType().isFirstPerson()) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, CROSSHAIR_SPRITE, (graphics.guiWidth() - 15) / 2,
                    (graphics.guiHeight() - 15) / 2, 15, 15);
        }
    }

    public void extractLocatorBar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        locatorBar.extractBackground(graphics, deltaTracker);
        locatorBar.extractRenderState(graphics, deltaTracker);
    }

    public void extractScoreboardSidebar(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Scoreboard scoreboard = minecraft.level.getScoreboard();
        Objective objective = scoreboard.getDisplayObjective(DisplaySlot.SIDEBAR);
        if (objective == null) {
            return;
        }
        int y = graphics.guiHeight() / 2 - objective.getScores().size() * 9 / 2;
        int x = graphics.guiWidth() - 100;
        graphics.text(minecraft.font, objective.getDisplayName(), x, y - 9, -1);
        // Scores are drawn in the map's order with no limit, while Minecraft's sidebar sorts them
        // highest first and shows at most 15.
        for (Map.Entry<String, Integer> score : objective.getScores().entrySet()) {
            graphics.text(minecraft.font, score.getKey() + " " + score.getValue(), x, y, -1);
            y += 9;
        }
    }

    public void extractOverlayMessage(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Component message = minecraft.gui.getOverlayMessage();
        if (message != null) {
            graphics.text(minecraft.font, message, (graphics.guiWidth() - minecraft.font.width(message.getString())) / 2,
                    graphics.guiHeight() - 68, -1);
        }
    }

    public void extractChat(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        ChatComponent.DisplayMode mode = minecraft.screen instanceof ChatScreen
                ? ChatComponent.DisplayMode.FOREGROUND
                : ChatComponent.DisplayMode.BACKGROUND;
        minecraft.gui.getChat().extractRenderState(graphics, minecraft.font, minecraft.gui.getGuiTicks(), mode);
    }

    public void extractTabList(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        if (minecraft.options.keyPlayerList.isDown() && minecraft.getConnection() != null) {
            Scoreboard scoreboard = minecraft.level.getScoreboard();
            tabList.extractRenderState(graphics, graphics.guiWidth(), scoreboard,
                    scoreboard.getDisplayObjective(DisplaySlot.LIST));
        }
    }
}
