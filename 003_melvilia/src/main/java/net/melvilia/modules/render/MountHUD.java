package net.melvilia.modules.render;

import java.util.UUID;

import net.melvilia.gui.v2.HudDock;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.Module;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Shows the stats of the mount the local player is currently riding, on a HUD panel. Renders the
 * mount's name, its current/max health (for living mounts), and its measured movement speed.
 *
 * <p>The mount is the player's current vehicle. Speed is measured from the change in horizontal
 * position between ticks and shown in blocks per second.
 *
 * <p>{@link #onHudRender} draws the panel only while a mount is ridden, and nothing otherwise.
 */
public final class MountHUD extends Module {

    //region Constants
    /** Horizontal movement above this per-tick distance is treated as a teleport, not a real speed. */
    private static final double MAX_PLAUSIBLE_STEP_BLOCKS = 10.0d;
    //endregion

    //region Settings
    private final BooleanSetting showHealth = bool("Health", "Show mount health", true);
    private final BooleanSetting showSpeed = bool("Speed", "Show measured speed in blocks/sec", true);
    //endregion

    //region State
    private UUID trackedVehicle;
    private double previousX;
    private double previousZ;
    private double measuredSpeed;
    private boolean hasPreviousPosition;
    //endregion

    //region Constructor
    public MountHUD() {
        super("MountHUD", "Shows mount stats while riding", Category.RENDER);
    }
    //endregion

    //region Lifecycle
    @Override
    protected void onDisable() {
        resetTracking();
    }
    //endregion

    //region Tick
    @Override
    public void onTick() {
        Entity vehicle = mc.player == null ? null : mc.player.getVehicle();
        if (vehicle == null || vehicle.isRemoved()) {
            // Leaving or losing the mount clears tracking, so the next mount starts fresh.
            resetTracking();
            return;
        }
        UUID id = vehicle.getUUID();
        double x = vehicle.getX();
        double z = vehicle.getZ();
        // A different UUID, or none tracked after a reset, restarts tracking and skips measuring
        // this tick, so speed reads 0 on the first tick on a mount.
        if (!id.equals(trackedVehicle)) {
            // New mount — start speed tracking fresh rather than measuring a displacement gap.
            trackedVehicle = id;
            previousX = x;
            previousZ = z;
            measuredSpeed = 0.0d;
            hasPreviousPosition = true;
            return;
        }
        if (hasPreviousPosition) {
            // Horizontal only, so climbing or falling adds nothing. At 20 ticks per second, 0.5
            // blocks in one tick reads as 10 b/s, and a step over 10 blocks reads 0.
            double step = Math.hypot(x - previousX, z - previousZ);
            // Ignore teleports so a teleport does not read as an absurd speed.
            measuredSpeed = step <= MAX_PLAUSIBLE_STEP_BLOCKS ? step * 20.0d : 0.0d;
        }
        previousX = x;
        previousZ = z;
        hasPreviousPosition = true;
    }
    //endregion

    //region UI
    @Override
    public void onHudRender(GuiGraphicsExtractor graphics, float tickDelta) {
        Entity vehicle = mc.player == null ? null : mc.player.getVehicle();
        if (vehicle == null || vehicle.isRemoved() || graphics == null) {
            return;
        }

        boolean health = showHealth.get() && vehicle instanceof LivingEntity;
        boolean speed = showSpeed.get();
        // Height is 22 + rows * 12. That is 46 px with both rows and 22 with only the name.
        int rows = (health ? 1 : 0) + (speed ? 1 : 0);
        int width = 142;
        int height = 22 + rows * 12;

        int x = 10;
        // The vertical slot comes from HudDock on every frame.
        int y = HudDock.takeLeft(height);
        RenderUtil.softShadow(graphics, x, y, width, height, 10, 4);
        RenderUtil.glassPanel(graphics, x, y, width, height, 10, Theme.alpha(0xB8141519, 180), 0x38FFFFFF);

        // Subtracting 16 px leaves 8 px padding on each side of the 142 px panel.
        String name = RenderUtil.truncate(mc.font, vehicle.getName().getString(), width - 16);
        RenderUtil.drawString(graphics, mc.font, "§b" + name, x + 8, y + 7, 0xFFF5F5F7);

        int row = y + 19;
        if (health) {
            LivingEntity living = (LivingEntity) vehicle;
            float hp = Math.max(0.0f, living.getHealth());
            float max = Math.max(0.0f, living.getMaxHealth());
            // A max health of 0 gives ratio 0, which avoids dividing by zero and draws red. Above
            // 30% of max, the text is green.
            float ratio = max > 0.0f ? hp / max : 0.0f;
            int color = ratio > 0.3f ? 0xFF55FF55 : 0xFFFF5555;
            RenderUtil.drawString(graphics, mc.font, String.format("♥ %.1f / %.1f", hp, max), x + 8, row, color);
            row += 12;
        }
        if (speed) {
            RenderUtil.drawString(graphics, mc.font, String.format("⚡ %.1f b/s", measuredSpeed), x + 8, row, 0xFFAAAAFF);
        }
    }
    //endregion

    //region Helpers
    private void resetTracking() {
        trackedVehicle = null;
        measuredSpeed = 0.0d;
        hasPreviousPosition = false;
    }
    //endregion
}
