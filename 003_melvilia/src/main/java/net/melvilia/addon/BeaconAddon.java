package net.melvilia.addon;

/** Base class for mods that want to extend Beacon through the public API. */
public abstract class BeaconAddon {
    /**
     * Placeholders until AddonManager stamps real metadata. The name falls back to the concrete
     * class's simple name.
     */
    private String modId = "unknown";
    private String name = getClass().getSimpleName();
    private String version = "unknown";
    private String[] authors = new String[0];

    /** Called after Beacon's core systems exist. */
    public abstract void onInitialize(BeaconAddonContext context);
    /** Called from Beacon's shutdown hook after config is saved. */
    public void onShutdown() {}

    public final String modId() { return modId; }
    public final String name() { return name; }
    public final String version() { return version; }
    /**
     * Returns a copy so callers cannot mutate the stored array.
     */
    public final String[] authors() { return authors.clone(); }

    /**
     * Package-private and final: only the addon package can set metadata, and subclasses cannot
     * override it. The array is copied in.
     */
    final void beacon$metadata(String modId, String name, String version, String[] authors) {
        this.modId = modId;
        this.name = name;
        this.version = version;
        this.authors = authors.clone();
    }
}
