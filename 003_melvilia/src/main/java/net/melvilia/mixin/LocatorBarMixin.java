/*
 * Extends the locator bar above the hotbar with compass letters, player heads, and name and
 * distance labels, and can show the experience bar in place of the locator background.
 * extractBackground is replaced at HEAD when experience should always show. extractRenderState
 * gets overlays at RETURN when the module is enabled. Both place content relative to one 182-pixel
 * bar located by beacon$barX and beacon$barY, and all text goes through beacon$renderText at half
 * scale.
 */
package net.melvilia.mixin;

import net.melvilia.Beacon;
import net.melvilia.modules.render.BetterLocatorBar;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.contextualbar.LocatorBar;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.WaypointStyle;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.waypoints.PartialTickSupplier;
import net.minecraft.world.waypoints.TrackedWaypoint;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocatorBar.class)
public abstract class LocatorBarMixin {

    @Shadow
    @Final
    private Minecraft minecraft;

    /**
     * Vanilla experience bar sprites, reused to draw XP where the locator background would be.
     */
    @Unique
    private static final Identifier BEACON_XP_BACKGROUND =
            Identifier.withDefaultNamespace("hud/experience_bar_background");
    @Unique
    private static final Identifier BEACON_XP_PROGRESS =
            Identifier.withDefaultNamespace("hud/experience_bar_progress");

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true, require = 0)
    private void beacon$experienceBackground(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker,
                                             CallbackInfo ci) {
        BetterLocatorBar module = this.beacon$module();
        if (module == null || !module.alwaysShowExperience() || this.minecraft.player == null) {
            return;
        }

        int xpBarCap = this.minecraft.player.getXpNeededForNextLevel();
        // A missing module, option, player or a non-positive cap leaves the vanilla background to
        // draw.
        if (xpBarCap <= 0) {
            return;
        }

        int x = this.beacon$barX();
        int y = this.beacon$barY();
        // Scales progress from 0..1 to pixels and truncates: 0.5 gives 91 (from 91.5), so the left
        // half of the 182-wide sprite is shown.
        int progress = (int) (this.minecraft.player.experienceProgress * 183.0F);

        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BEACON_XP_BACKGROUND, x, y, 182, 5);
        if (progress > 0) {
            graphics.blitSprite(RenderPipelines.GUI_TEXTURED, BEACON_XP_PROGRESS,
                    182, 5, 0, 0, x, y, progress, 5);
        }

        // x + 91 is the bar's centre. Cancelling afterwards skips vanilla's own background
        // drawing.
        this.beacon$renderDirections(graphics, module, x + 91, y);
        ci.cancel();
    }

    @Inject(method = "extractRenderState", at = @At("RETURN"), require = 0)
    private void beacon$locatorOverlays(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        BetterLocatorBar module = this.beacon$module();
        if (module == null || !module.isEnabled()) {
            return;
        }

        int x = this.beacon$barX();
        int y = this.beacon$barY();
        this.beacon$renderDirections(graphics, module, x + 91, y);
        this.beacon$renderTrackedPlayers(graphics, deltaTracker, module, y);
    }

    @Unique
    private BetterLocatorBar beacon$module() {
        Beacon beacon = Beacon.getInstance();
        return beacon != null && beacon.getModuleManager() != null
                ? beacon.getModuleManager().getByClass(BetterLocatorBar.class)
                : null;
    }

    @Unique
    private int beacon$barX() {
        // Centres the 182-pixel bar: a scaled width of 427 gives (427 - 182) / 2 = 122 with
        // integer division.
        return (this.minecraft.getWindow().getGuiScaledWidth() - 182) / 2;
    }

    @Unique
    private int beacon$barY() {
        return this.minecraft.getWindow().getGuiScaledHeight() - 29;
    }

    @Unique
    private void beacon$renderDirections(GuiGraphicsExtractor graphics, BetterLocatorBar module, int centerX, int y) {
        if (!module.showDirections()) {
            return;
        }

        // Camera yaw wrapped to -180..180. Minecraft yaw 0 faces south and 90 faces west, hence S,
        // W, N and E at 0, 90, 180 and -90.
        float playerRotation = Mth.wrapDegrees(this.minecraft.gameRenderer.mainCamera().yRot());
        this.beacon$drawDirection(graphics, "S", 0.0F, playerRotation, centerX, y);
        this.beacon$drawDirection(graphics, "W", 90.0F, playerRotation, centerX, y);
        this.beacon$drawDirection(graphics, "N", 180.0F, playerRotation, centerX, y);
        this.beacon$drawDirection(graphics, "E", -90.0F, playerRotation, centerX, y);
    }

    @Unique
    private void beacon$drawDirection(GuiGraphicsExtractor graphics, String text, float targetRotation,
                                      float playerRotation, int centerX, int y) {
        // Bearing of the letter relative to the view; only letters within 60 degrees either side
        // are drawn.
        float rotation = Mth.wrapDegrees(targetRotation - playerRotation);
        if (!(rotation >= -60.0F && rotation <= 60.0F)) {
            return;
        }

        // 1.4416667 is about 173 / 120, the same pixels-per-degree the waypoint code uses, so 60
        // degrees maps to 86.5 pixels. Example: yaw 30 and the letter S give rotation -30 and
        // offset floor(-43.25) = -44, so S is drawn 44 pixels left of centre.
        int offset = Mth.floor(rotation * 1.4416667F);
        this.beacon$renderText(graphics, text, centerX + offset, y, -1);
    }

    @Unique
    private void beacon$renderTrackedPlayers(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker,
                                              BetterLocatorBar module, int top) {
        if (!module.displayHeads() && !module.displayPlayerData()) {
            return;
        }
        if (this.minecraft.player == null || this.minecraft.player.connection == null) {
            return;
        }

        Entity cameraEntity = this.minecraft.getCameraEntity();
        if (cameraEntity == null) {
            return;
        }

        Level level = cameraEntity.level();
        TickRateManager rateManager = level.tickRateManager();
        // Per-entity partial tick that follows the tick-rate manager's frozen state, as the
        // waypoint angle calculation expects.
        PartialTickSupplier partialTicks = entity ->
                deltaTracker.getGameTimeDeltaPartialTick(!rateManager.isEntityFrozen(entity));
        // Left edge of a 9-pixel icon centred on screen; for example, a width of 427 gives
        // ceil(209.0) = 209.
        int screenMiddle = Mth.ceil((graphics.guiWidth() - 9) / 2.0F);

        this.minecraft.player.connection.getWaypointManager().forEachWaypoint(cameraEntity, waypoint -> {
            // Skips the waypoint whose UUID is the camera entity's own, so the viewer is never
            // marked.
            if (waypoint.id().left().map(id -> id.equals(cameraEntity.getUUID())).orElse(false)) {
                return;
            }

            double angle = waypoint.yawAngleToCamera(level, this.minecraft.gameRenderer.mainCamera(), partialTicks);
            if (angle <= -60.0 || angle > 60.0) {
                return;
            }

            // Maps angles of up to 60 degrees either side to 86.5 pixels either side: an angle of
            // 30 gives floor(43.25) = 43 pixels right of screenMiddle.
            int centerX = screenMiddle + Mth.floor(angle * 173.0 / 2.0 / 60.0);
            this.beacon$renderPlayer(graphics, waypoint, module, centerX, top - 2);
        });
    }

    @Unique
    private void beacon$renderPlayer(GuiGraphicsExtractor graphics, TrackedWaypoint waypoint,
                                     BetterLocatorBar module, int x, int y) {
        // Only waypoints identified by a UUID that has a tab-list entry are drawn; anything else
        // gives null and returns.
        PlayerInfo player = waypoint.id().left()
                .map(id -> this.minecraft.getConnection().getPlayerInfo(id))
                .orElse(null);
        Entity camera = this.minecraft.getCameraEntity();
        if (player == null || camera == null) {
            return;
        }

        double distance = Math.sqrt(waypoint.distanceSquared(camera));
        WaypointStyle style = this.minecraft.gui.hud.getWaypointStyles().get(waypoint.icon().style);
        float styleDistance = Double.isFinite(distance) ? (float) Math.min(distance, Float.MAX_VALUE) : Float.POSITIVE_INFINITY;
        // progress is 1 at or inside the style's near distance and 0 at or beyond its far
        // distance. A non-finite distance becomes infinity and so gives 0.
        float progress = 1.0F - Mth.clamp((styleDistance - style.nearDistance()) / (style.farDistance() - style.nearDistance()), 0.0F, 1.0F);
        float scale = Mth.lerp(progress, 0.5F, 1.0F);
        // Scale runs from 0.5 to 1, so size runs from 5 to 9 with a floor of 4; at scale 0.5,
        // round(4.5) = 5.
        int size = Math.max(4, Math.round(9.0F * scale));
        int drawX = x - (size - 9) / 2;
        // Shifts smaller icons so they stay centred in the 9-pixel slot: size 5 gives -(5 - 9) / 2
        // = 2, so drawing starts 2 pixels right and down.
        int drawY = y - (size - 9) / 2;

        if (module.displayHeads()) {
            Identifier body = player.getSkin().body().texturePath();
            // The face at u 8, v 8 of the 64x64 skin is drawn first, then the hat layer at u 40
            // over it, each scaled from 8x8 to size.
            graphics.blit(RenderPipelines.GUI_TEXTURED, body, drawX, drawY,
                    8.0F, 8.0F, size, size, 8, 8, 64, 64);
            graphics.blit(RenderPipelines.GUI_TEXTURED, body, drawX, drawY,
                    40.0F, 8.0F, size, size, 8, 8, 64, 64);
        }

        if (module.displayPlayerData()
                && (!module.displayOnlyOnTab() || this.minecraft.options.keyPlayerList.isDown())) {
            // -1 is opaque white and makes beacon$renderText draw plain shadowed text; any other
            // colour selects the backdrop style.
            int color = -1;
            if (module.respectPlayerColor()) {
                // Falls back to a colour derived from the profile UUID's hash at full alpha,
                // dimmed to 0.9 brightness, so each player keeps the same colour.
                color = waypoint.icon().color.orElseGet(
                        () -> ARGB.setBrightness(ARGB.color(255, player.getProfile().id().hashCode()), 0.9F));
            }

            String label = "";
            if (module.displayPlayerName()) {
                Component name = player.getTabListDisplayName();
                label = (name != null ? name : Component.nullToEmpty(player.getProfile().name())).getString();
            }

            if (module.displayPlayerDistance()) {
                String distanceLabel = Double.isFinite(distance) ? (int) distance + "m" : "???";
                // Builds "name (12m)", or just "(12m)" when names are off. Distance is truncated
                // to whole metres, and a non-finite distance shows ???.
                label = label + (label.isEmpty() ? "" : " ") + "(" + distanceLabel + ")";
            }

            // x + 4.5 is the centre of the 9-pixel slot; the label sits 5 pixels above the icon's
            // top.
            this.beacon$renderText(graphics, label, x + 4.5F, drawY - 5.0F, color);
        }
    }

    @Unique
    private void beacon$renderText(GuiGraphicsExtractor graphics, String text, float x, float y, int color) {
        if (text == null || text.isEmpty()) {
            return;
        }

        graphics.pose().pushMatrix();
        // Translating before scaling keeps the anchor in full-size coordinates while the text
        // draws at half size; -width / 2 then centres the text on x.
        graphics.pose().translate(x, y);
        graphics.pose().scale(0.5F, 0.5F);
        int width = this.minecraft.font.width(text);
        if (color == -1) {
            graphics.text(this.minecraft.font, text, -width / 2, 0, color, true);
        } else {
            graphics.textWithBackdrop(this.minecraft.font, Component.nullToEmpty(text), -width / 2, 0, width, color);
        }
        graphics.pose().popMatrix();
    }
}
