// Stand-in for Minecraft's LocatorBar: the bar above the hotbar that shows tracked waypoints.
package net.minecraft.client.gui.contextualbar;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public class LocatorBar {
    private static final Identifier BACKGROUND = Identifier.withDefaultNamespace("hud/locator_bar_background");
    private static final Identifier DOT = Identifier.withDefaultNamespace("hud/locator_bar_dot/default_0");
    private final Minecraft minecraft;

    public LocatorBar(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void extractBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BACKGROUND, (graphics.guiWidth() - 182) / 2,
                graphics.guiHeight() - 29, 182, 5);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Entity camera = minecraft.getCameraEntity();
        if (camera == null || minecraft.getConnection() == null) {
            return;
        }
        int middle = (graphics.guiWidth() - 9) / 2;
        int top = graphics.guiHeight() - 31;
        minecraft.getConnection().getWaypointManager().forEachWaypoint(camera, waypoint -> {
            double angle = waypoint.yawAngleToCamera(camera.level(), minecraft.gameRenderer.mainCamera(),
                    entity -> deltaTracker.getGameTimeDeltaPartialTick(true));
            if (angle > -60.0 && angle <= 60.0) {
                // Every waypoint gets the same plain dot here. Minecraft picks the dot by
                // distance, tints it and adds up or down arrows.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, DOT, middle + (int) (angle * 173.0 / 120.0), top, 9, 9);
            }
        });
    }
}
