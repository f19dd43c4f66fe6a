/*
 * On enable, records every note block in a box around the player. On each later tick, once the
 * delay has passed, it right-clicks the next recorded block in turn and loops back to the first.
 * The list is fixed at enable time, so blocks placed or broken later are not picked up until the
 * module is turned on again.
 */
package net.melvilia.modules.world;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.module.Category;
import net.melvilia.module.setting.DoubleSetting;
import net.melvilia.module.setting.IntSetting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Collects nearby note blocks when enabled and right-clicks them one after
 * another, waiting the configured delay between clicks.
 */
public class NoteBot extends net.melvilia.module.Module {

    private final DoubleSetting range = decimal("Range", "Scan radius", 4.0, 2.0, 8.0, 0.5);
    private final IntSetting delay = integer("Delay (ms)", "Between notes", 100, 25, 1000);

    private List<BlockPos> noteBlocks = new ArrayList<>();
    private int current = 0;
    private long lastPlay = 0;

    public NoteBot() {
        super("NoteBot", "Plays melodies on nearby note blocks", Category.WORLD);
    }

    @Override
    protected void onEnable() {
        noteBlocks.clear();
        current = 0;
        if (mc.player == null || mc.level == null) return;

        BlockPos center = mc.player.blockPosition();
        // The range is truncated, so 4.5 scans 4 blocks each way; the height is fixed at two below
        // to two above.
        int r = range.get().intValue();
        for (int x = -r; x <= r; x++)
            for (int y = -2; y <= 2; y++)
                for (int z = -r; z <= r; z++) {
                    BlockPos p = center.offset(x, y, z);
                    if (mc.level.getBlockState(p).is(Blocks.NOTE_BLOCK)) noteBlocks.add(p);
                }

        // With nothing found the module turns itself off, leaving onTick idle.
        if (noteBlocks.isEmpty()) {
            info("No note blocks found.");
            disable();
        } else {
            info("Found §e" + noteBlocks.size() + " §7note blocks.");
        }
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null || mc.gameMode == null) return;
        if (noteBlocks.isEmpty()) return;

        long now = System.currentTimeMillis();
        // Timing uses wall-clock milliseconds, not ticks; lastPlay starts at 0, so the first click
        // needs no wait.
        if (now - lastPlay < delay.get()) return;

        BlockPos target = noteBlocks.get(current % noteBlocks.size());
        // The click aims at the block's centre with the up face.
        BlockHitResult hitResult = new BlockHitResult(
                Vec3.atCenterOf(target),
                Direction.UP,
                target,
                false
        );
        mc.gameMode.useItemOn(mc.player, InteractionHand.MAIN_HAND, hitResult);
        current++;
        lastPlay = now;
    }
}
