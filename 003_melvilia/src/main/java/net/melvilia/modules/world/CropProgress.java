/*
 * Turns the block under the crosshair into a {stage, maxStage} pair and draws it as a percentage
 * panel below the screen centre, optionally chiming once when a targeted crop is fully grown.
 * targetState feeds growth in both onTick and onHudRender. growth expects mc.hitResult to still
 * point at that block, because its sugar cane case reads the position from it. The chimed flag is
 * the only state kept between ticks.
 */
package net.melvilia.modules.world;

import net.melvilia.Beacon;
import net.melvilia.gui.v2.RenderUtil;
import net.melvilia.gui.v2.Theme;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.PitcherCropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * Shows the growth stage of the crop under the crosshair as a percentage.
 */
public class CropProgress extends net.melvilia.module.Module {

    private final BooleanSetting onlyWhenLooking  = bool("Show Only When Looking", "Hide when not aimed at crop", true);
    private final BooleanSetting highlightFullyGrown = bool("Highlight Fully Grown", "Green text when ready", true);
    private final BooleanSetting readyChime        = bool("Ready Chime", "Sound when crop becomes ready", false);

    /**
     * Set after the chime plays and cleared once the target is no longer a ready crop, so the
     * sound plays once per ready crop looked at.
     */
    private boolean chimed = false;

    public CropProgress() {
        super("CropProgress", "Instant crop readiness indicator", Category.WORLD);
    }

    /** Returns the block state under the crosshair, or null when not aiming at a block. */
    private BlockState targetState() {
        if (mc.hitResult == null || mc.hitResult.getType() != HitResult.Type.BLOCK) return null;
        BlockPos pos = ((BlockHitResult) mc.hitResult).getBlockPos();
        return mc.level.getBlockState(pos);
    }

    /** Returns { stage, maxStage } or null for non-crop blocks. */
    private int[] growth(BlockState state) {
        if (state == null) return null;
        Block b = state.getBlock();
        if (b instanceof CropBlock c) {
            return new int[] { c.getAge(state), c.getMaxAge() };
        }
        // Nether wart, cocoa and pitcher crops are read from their AGE property against fixed
        // maxima of 3, 2 and 4.
        if (b instanceof NetherWartBlock) return new int[] { state.getValue(NetherWartBlock.AGE), 3 };
        if (b instanceof CocoaBlock)      return new int[] { state.getValue(CocoaBlock.AGE), 2 };
        if (b instanceof PitcherCropBlock) return new int[] { state.getValue(PitcherCropBlock.AGE), 4 };
        // The aimed block counts as 1 and each cane directly below adds one, stopping at 3. The
        // top of a three-tall stalk gives 3/3, and a lone cane on dirt gives 1/3, shown as 33%.
        if (b == Blocks.SUGAR_CANE) {
            // Height measured; max is 3
            BlockPos below = ((BlockHitResult) mc.hitResult).getBlockPos().below();
            int h = 1; BlockPos cur = below;
            while (mc.level.getBlockState(cur).is(Blocks.SUGAR_CANE) && h < 3) {
                h++; cur = cur.below();
            }
            return new int[] { Math.min(h, 3), 3 };
        }
        return null;
    }

    @Override
    public void onTick() {
        if (!readyChime.get() || mc.player == null) return;
        BlockState st = targetState();
        int[] g = st == null ? null : growth(st);
        // The sound plays only on the first ready tick; later ticks on the same target skip it.
        if (g != null && g[0] >= g[1]) {
            if (!chimed) {
                mc.player.playSound(SoundEvents.NOTE_BLOCK_PLING.value(), 0.6f, 1.4f);
                chimed = true;
            }
        } else if (g == null || g[0] < g[1]) {
            chimed = false;
        }
    }

    @Override
    public void onHudRender(GuiGraphicsExtractor ctx, float tickDelta) {
        BlockState st = targetState();
        int[] g = st == null ? null : growth(st);
        if (g == null || mc.player == null) return;
        boolean ready = g[0] >= g[1];
        // Wheat at age 3 of 7 gives 300/7 = 42.86, rounded to 43%; Math.max keeps a zero maximum
        // from dividing by zero.
        String label = ready ? "100% [Ready]" : Math.round(g[0] * 100f / Math.max(1, g[1])) + "%";
        int color = ready && highlightFullyGrown.get() ? 0xFF26D07C : 0xFFF9F9FA;
        int w = mc.font.width(label) + 20;
        int x = mc.getWindow().getGuiScaledWidth() / 2 - w / 2;
        // Move the panel down while LightLevel is enabled.
        LightLevel spawnRisk = Beacon.getInstance() != null
                ? Beacon.getInstance().getModuleManager().getByClass(LightLevel.class) : null;
        // LightLevel puts its 20-pixel panel at this same 18-pixel offset, so moving down 24
        // leaves a 4-pixel gap. The move depends only on LightLevel being enabled.
        int y = mc.getWindow().getGuiScaledHeight() / 2 + 18 + ((spawnRisk != null && spawnRisk.isEnabled()) ? 24 : 0);
        RenderUtil.glassPanel(ctx, x, y, w, 20, 10, Theme.alpha(0xB8141519, 140), ready ? Theme.alpha(0xFF26D07C, 110) : 0x38FFFFFF);
        RenderUtil.text(ctx, mc.font, label, x + 10, y + 5, color);
    }
}
