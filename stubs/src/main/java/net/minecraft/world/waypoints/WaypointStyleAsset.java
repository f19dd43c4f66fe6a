// Stand-in for Minecraft's WaypointStyleAsset: the key type of waypoint icon styles.
package net.minecraft.world.waypoints;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface WaypointStyleAsset {
    ResourceKey<Registry<WaypointStyleAsset>> ROOT = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("waypoint_style_asset"));
    ResourceKey<WaypointStyleAsset> DEFAULT = ResourceKey.create(ROOT, Identifier.withDefaultNamespace("default"));
}
