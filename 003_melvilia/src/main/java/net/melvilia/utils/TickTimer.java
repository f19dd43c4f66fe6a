/*
 * Measures elapsed time with the monotonic nanoTime clock, counting from construction until the
 * first reset. Integer division truncates, so 999,999 ns counts as 0 ms.
 */
package net.melvilia.utils;

/** Wall-clock time since the last reset, in milliseconds. */
public class TickTimer {
    private long start = System.nanoTime();

    public void reset() { start = System.nanoTime(); }

    public boolean hasReached(long millis) {
        return (System.nanoTime() - start) / 1_000_000L >= millis;
    }
}
