/*
 * Every tenth tick, scan rebuilds the shared marker list from the block states and light levels
 * around the player. If World Markers is on, renderMarker then spawns a particle cross over each
 * marker. onHudRender and markerCount only read the list's size, and CropProgress places its own
 * panel lower while this module is enabled.
 */
package net.melvilia.modules.world;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Client-side hostile spawn risk overlay.
 *
 * This does not ask the server for mob spawn positions. It scans a small,
 * bounded area around the player and marks two-block-high air gaps above a
 * sturdy floor whose block light is at or below the threshold. Positions that
 * still receive sky light above the threshold are marked as potential.
 */
public final class LightLevel extends net.melvilia.module.Module {

    private final IntSetting horizontalRange = integer(
            "Horizontal Range", "Horizontal scan range in blocks", 8, 1, 16);
    private final IntSetting verticalRange = integer(
            "Vertical Range", "Vertical scan range in blocks", 4, 1, 8);
    private final IntSetting lightThreshold = integer(
            "Light Level", "Block-light level considered spawnable", 0, 0, 15);
    private final BooleanSetting showPotential = bool(
            "Show Potential",
            "Show positions that can become spawnable when sky light drops",
            true);
    private final BooleanSetting particles = bool(
            "World Markers", "Render diagonal particle crosses over unsafe blocks", true);

    /**
     * Results of the last scan; cleared when there is no player or level, so the HUD count drops
     * to zero.
     */
    private final List<Marker> markers = new ArrayList<>();
    private int ticks;

    public LightLevel() {
        super("LightOverlay", "Shows nearby blocks where hostile mobs can spawn", Category.WORLD);
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null) {
            markers.clear();
            return;
        }

        ticks++;
        // Scans run on every tenth call, so markers and particles refresh at that pace rather than
        // every tick.
        if (ticks % 10 != 0) return;

        scan();

        if (particles.get()) {
            for (Marker marker : markers) renderMarker(marker);
        }
    }

    private void scan() {
        markers.clear();

        BlockPos origin = mc.player.blockPosition();
        int horizontal = horizontalRange.get();
        int vertical = verticalRange.get();
        int threshold = lightThreshold.get();

        // The scanned box is 2h+1 by 2h+1 horizontally and 2v+1 tall. The defaults 8 and 4 give 17
        // × 17 × 9 = 2601 positions, each costing up to three block-state reads.
        for (int y = -vertical; y <= vertical; y++) {
            for (int x = -horizontal; x <= horizontal; x++) {
                for (int z = -horizontal; z <= horizontal; z++) {
                    BlockPos position = origin.offset(x, y, z);
                    BlockState state = mc.level.getBlockState(position);
                    BlockPos floorPosition = position.below();
                    BlockState floor = mc.level.getBlockState(floorPosition);

                    if (!state.isAir()) continue;
                    if (!mc.level.getBlockState(position.above()).isAir()) continue;
                    if (!floor.isFaceSturdy(mc.level, floorPosition, Direction.UP)) continue;

                    int blockLight = mc.level.getBrightness(LightLayer.BLOCK, position);
                    if (blockLight > threshold) continue;

                    int skyLight = mc.level.getBrightness(LightLayer.SKY, position);
                    // With the default threshold 0, a spot with block light 0 but sky light 5 is
                    // potential and is kept only when Show Potential is on. Spots whose sky light
                    // is at or below the threshold are always kept.
                    boolean potential = skyLight > threshold;
                    if (!potential || showPotential.get()) {
                        markers.add(new Marker(position.immutable(), potential));
                    }
                }
            }
        }
    }

    private void renderMarker(Marker marker) {
        BlockPos position = marker.position();
        SimpleParticleType particle = marker.potential() ? ParticleTypes.ELECTRIC_SPARK : ParticleTypes.FLAME;
        // Markers sit 0.04 above the floor top, since position is the air block resting on it.
        double y = position.getY() + 0.04;

        // Five steps at progress 0, 0.25, 0.5, 0.75 and 1 place two diagonals, from (0.15, 0.15)
        // to (0.85, 0.85) and from (0.85, 0.15) to (0.15, 0.85), giving ten particles that form an
        // X. Flames mark spots that are dark now; sparks mark potential ones.
        for (int step = 0; step <= 4; step++) {
            double progress = step / 4.0;
            mc.level.addParticle(particle,
                    position.getX() + 0.15 + progress * 0.70, y,
                    position.getZ() + 0.15 + progress * 0.70, 0, 0, 0);
            mc.level.addParticle(particle,
                    position.getX() + 0.85 - progress * 0.70, y,
                    position.getZ() + 0.15 + progress * 0.70, 0, 0, 0);
        }
    }

    /** The count under the crosshair, where CropProgress moves its panel down to make room. */
    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        if (markerCount() == 0) return;
        String label = "⚠ " + markerCount() + " spawn spots";
        int w = mc.font.width(label) + 20;
        int x = mc.getWindow().getGuiScaledWidth() / 2 - w / 2;
        int y = mc.getWindow().getGuiScaledHeight() / 2 + 18;
        RenderUtil.glassPanel(ctx, x, y, w, 20, 10, Theme.alpha(0xB8141519, 140), 0x38FFFFFF);
        RenderUtil.text(ctx, mc.font, label, x + 10, y + 5, 0xFFF5B942);
    }

    /** Number of markers found by the last scan. */
    public int markerCount() {
        return markers.size();
    }

    /**
     * One scanned spot: the air block's position and whether it becomes spawnable only once sky
     * light falls.
     */
    private record Marker(BlockPos position, boolean potential) {}
}
