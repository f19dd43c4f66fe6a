// Stand-in for Minecraft's Filterable: a text as written and, when the chat filter changed it, as filtered.
package net.minecraft.world.item.component;

import java.util.Optional;

public record Filterable<T>(T raw, Optional<T> filtered) {
    public static <T> Filterable<T> passThrough(T value) {
        return new Filterable<>(value, Optional.empty());
    }
}
