/*
 * Finds every BeaconAddon entrypoint that Fabric mods declare under "beacon" and stamps each one
 * with its providing mod's id, name, version and authors. It then initializes each one and keeps
 * only those whose onInitialize returned normally. shutdown later calls onShutdown on the kept
 * addons. A failure in one addon is logged and does not stop the others.
 */
package net.melvilia.addon;

import java.util.ArrayList;
import java.util.List;

import net.melvilia.Beacon;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import net.fabricmc.loader.api.metadata.Person;

/** Discovers Fabric addon entrypoints registered under {@code beacon}. */
public final class AddonManager {
    public static final String ENTRYPOINT = "beacon";
    private final List<BeaconAddon> addons = new ArrayList<>();

    public void load(Beacon beacon) {
        // Each container is handled inside its own try block, and Throwable is caught so that even
        // a linkage error while creating an entrypoint skips only that addon.
        for (EntrypointContainer<BeaconAddon> container : FabricLoader.getInstance().getEntrypointContainers(ENTRYPOINT, BeaconAddon.class)) {
            try {
                BeaconAddon addon = container.getEntrypoint();
                ModMetadata metadata = container.getProvider().getMetadata();
                String[] authors = metadata.getAuthors().stream().map(Person::getName).toArray(String[]::new);
                // Metadata is set before onInitialize, so registerModule during initialization
                // files modules under the real mod id instead of "unknown".
                addon.beacon$metadata(metadata.getId(), metadata.getName(), metadata.getVersion().getFriendlyString(), authors);
                addon.onInitialize(new BeaconAddonContext(beacon, addon));
                // Only reached when onInitialize returns normally, so a failed addon is neither
                // listed nor shut down.
                addons.add(addon);
                Beacon.LOGGER.info("[Beacon] Loaded addon {} {} ({})", addon.name(), addon.version(), addon.modId());
            } catch (Throwable failure) {
                Beacon.LOGGER.error("[Beacon] Failed to initialize addon entrypoint from {}", container.getProvider().getMetadata().getId(), failure);
            }
        }
    }

    public void shutdown() {
        // A failure in one addon's onShutdown is logged, and the loop goes on to the rest.
        for (BeaconAddon addon : List.copyOf(addons)) {
            try { addon.onShutdown(); } catch (Throwable failure) {
                Beacon.LOGGER.error("[Beacon] Addon {} failed during shutdown", addon.modId(), failure);
            }
        }
    }

    /**
     * Callers get an unmodifiable snapshot, so they cannot change the manager's list.
     */
    public List<BeaconAddon> addons() { return List.copyOf(addons); }
}
