// Stand-in for Minecraft's WaypointStyleManager: the waypoint styles by key, with the default for unknown keys.
package net.minecraft.client.resources;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;

public class WaypointStyleManager {
    private static final WaypointStyle DEFAULT = new WaypointStyle(128, 332);
    /**
     * Empty here; Minecraft loads styles from resource packs.
     */
    private final Map<ResourceKey<?>, WaypointStyle> styles = new HashMap<>();

    public WaypointStyle get(ResourceKey<?> key) {
        return styles.getOrDefault(key, DEFAULT);
    }
}
