// Stand-in for Minecraft's TrackedWaypoint: a waypoint the client tracks (a player's or a named one) at a position.
package net.minecraft.world.waypoints;

import com.mojang.datafixers.util.Either;
import java.util.UUID;
import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TrackedWaypoint {
    private final Either<UUID, String> id;
    private final Waypoint.Icon icon;
    private Vec3 position;

    public TrackedWaypoint(Either<UUID, String> id, Waypoint.Icon icon, Vec3 position) {
        this.id = id;
        this.icon = icon;
        this.position = position;
    }

    public Either<UUID, String> id() {
        return id;
    }

    public Waypoint.Icon icon() {
        return icon;
    }

    public double distanceSquared(Entity entity) {
        return entity.position().distanceToSqr(position);
    }

    /** Degrees from where the camera looks to the waypoint: 0 straight ahead, negative to the left. */
    public double yawAngleToCamera(Level level, Camera camera, PartialTickSupplier partialTick) {
        // The level and partial tick are ignored, while Minecraft uses them to place a waypoint on
        // its tracked entity.
        double bearing = Math.toDegrees(Math.atan2(-(position.x - camera.position().x), position.z - camera.position().z));
        return Mth.wrapDegrees((float) bearing - camera.yRot());
    }
}
