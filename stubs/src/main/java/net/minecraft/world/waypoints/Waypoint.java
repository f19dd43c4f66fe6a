// Stand-in for Minecraft's Waypoint: holds Icon, how a waypoint is shown on the locator bar.
package net.minecraft.world.waypoints;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Waypoint {
    class Icon {
        public ResourceKey<WaypointStyleAsset> style = WaypointStyleAsset.DEFAULT;
        public Optional<Integer> color = Optional.empty();
    }
}
