// Stand-in for Minecraft's ProfilerFiller: keeps the stack of open profiler sections.
package net.minecraft.util.profiling;

import java.util.ArrayDeque;
import java.util.Deque;

public class ProfilerFiller {
    private final Deque<String> sections = new ArrayDeque<>();

    public void push(String name) {
        sections.push(name);
    }

    public void pop() {
        // With no section open this throws NoSuchElementException, while the game's profilers
        // never throw here.
        sections.pop();
    }
}
