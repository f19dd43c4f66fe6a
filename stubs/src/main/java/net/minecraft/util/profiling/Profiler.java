// Stand-in for Minecraft's Profiler: the game's one profiler.
package net.minecraft.util.profiling;

public final class Profiler {
    private static final ProfilerFiller INSTANCE = new ProfilerFiller();

    private Profiler() {
    }

    public static ProfilerFiller get() {
        return INSTANCE;
    }
}
