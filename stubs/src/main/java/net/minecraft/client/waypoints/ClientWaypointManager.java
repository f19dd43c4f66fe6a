// Stand-in for Minecraft's ClientWaypointManager: the waypoints the server has the client track.
package net.minecraft.client.waypoints;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.waypoints.TrackedWaypoint;

public class ClientWaypointManager {
    private final List<TrackedWaypoint> waypoints = new ArrayList<>();

    public void trackWaypoint(TrackedWaypoint waypoint) {
        waypoints.add(waypoint);
    }

    public void forEachWaypoint(Entity camera, Consumer<TrackedWaypoint> action) {
        waypoints.forEach(action);
    }
}
