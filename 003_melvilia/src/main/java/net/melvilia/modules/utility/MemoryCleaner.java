/*
 * Requests a garbage collection on a fixed interval in minutes and, if enabled, whenever the
 * level's dimension identifier changes, then posts in chat how much used heap dropped. The first
 * tick with a level only records the dimension, so enabling the module inside a world is not
 * counted as a switch.
 */
package net.melvilia.modules.utility;

import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;
import net.melvilia.utils.TickTimer;

public class MemoryCleaner extends net.melvilia.module.Module {

    private final IntSetting interval = integer("Auto-Clean Interval", "Minutes between sweeps", 15, 5, 60);
    private final BooleanSetting onDimSwitch = bool("Clean on Dimension Switch", "GC when changing dimensions", true);
    private final BooleanSetting chatLog = bool("Chat Log Summary", "Show freed memory in chat", true);

    private final TickTimer timer = new TickTimer();
    private String lastDim = "";
    /**
     * Cleared in onEnable so a dimension left over from an earlier session cannot trigger a sweep
     * on the first tick.
     */
    private boolean dimensionRecorded = false;

    public MemoryCleaner() {
        super("MemoryCleaner", "Prevents memory-leak stutter during long sessions", Category.UTILITY);
    }

    @Override
    public void onEnable() {
        timer.reset();
        dimensionRecorded = false;
    }

    @Override
    public void onTick() {
        if (mc.player == null || mc.level == null)
            return;
        String dim = mc.level.dimension().identifier().toString();
        if (!dimensionRecorded) {
            lastDim = dim;
            dimensionRecorded = true;
        }
        if (onDimSwitch.get() && !lastDim.equals(dim)) {
            lastDim = dim;
            sweep("dimension switch");
        }
        // Minutes are converted to milliseconds, so 15 becomes 900,000. The timer is reset before
        // sweeping so the next period starts now. A dimension switch and the interval can both
        // fire on the same tick, giving two sweeps.
        if (timer.hasReached(interval.get() * 60_000L)) {
            timer.reset();
            sweep("auto-clean");
        }
    }

    private void sweep(String reason) {
        long before = usedMem();
        Runtime.getRuntime().gc();
        long after = usedMem();
        if (chatLog.get()) {
            // Used memory can grow between the two samples, so a negative difference is shown as
            // 0. Integer division truncates, so 1.5 MiB freed shows as 1 MB.
            long freed = Math.max(0, before - after);
            info("Memory cleaned (" + reason + "): freed " + (freed / (1024 * 1024)) + " MB");
        }
    }

    /**
     * Used heap is the heap currently allocated by the JVM minus the free part of it.
     */
    private static long usedMem() {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }
}
