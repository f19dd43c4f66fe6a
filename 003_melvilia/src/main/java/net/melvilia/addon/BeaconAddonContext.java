/*
 * Each addon receives one of these facades in onInitialize, tied to that addon and the Beacon
 * instance. Its accessors read Beacon's getters on every call, and registerModule tags modules
 * with the addon's mod id.
 */
package net.melvilia.addon;

import net.melvilia.Beacon;
import net.melvilia.command.BeaconCommandRegistry;
import net.melvilia.event.EventBus;
import net.melvilia.module.ModuleManager;

/** Stable facade exposed to add-ons instead of Beacon's internal classes. */
public final class BeaconAddonContext {
    private final Beacon beacon;
    private final BeaconAddon addon;

    BeaconAddonContext(Beacon beacon, BeaconAddon addon) {
        this.beacon = beacon;
        this.addon = addon;
    }

    public Beacon beacon() { return beacon; }
    public BeaconAddon addon() { return addon; }
    public ModuleManager modules() { return beacon.getModuleManager(); }
    public EventBus events() { return beacon.getEventBus(); }
    public BeaconCommandRegistry commands() { return beacon.getCommandRegistry(); }

    /** Registers the module under this addon's mod id. */
    public <T extends net.melvilia.module.Module> T registerModule(T module) {
        // The mod id comes from the providing mod's metadata, which AddonManager sets before
        // onInitialize is called.
        beacon.getModuleManager().register(module, addon.modId());
        return module;
    }
}
