/*
 * Gathers version facts from the Fabric loader, the JVM and a fixed target. It also infers the
 * mapping set from the runtime name of a game class.
 */
package net.melvilia.utils;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/** Versions reported in the log, bug reports and the GUI. */
public final class VersionSupport {
    /** The Minecraft version whose names the mixins and calls are written against. */
    private static final String TARGET = "26.1";

    private VersionSupport() {}

    /** From the loaded "minecraft" mod; "unknown" without one. */
    public static String runtimeMinecraftVersion() {
        // getModContainer gives an empty Optional when no mod has that id, which yields "unknown".
        return FabricLoader.getInstance().getModContainer("minecraft")
                .map(mod -> mod.getMetadata().getVersion().getFriendlyString())
                .orElse("unknown");
    }

    public static String targetMinecraftVersion() { return TARGET; }

    public static String javaVersion() { return System.getProperty("java.version"); }

    /** Official names when the game classes keep their source names, otherwise remapped ones. */
    public static String mappingsMode() {
        // The class literal is remapped together with the game, so its runtime name differs from
        // the source name whenever remapped names are in use.
        return Minecraft.class.getName().equals("net.minecraft.client.Minecraft") ? "official" : "intermediary";
    }
}
