/*
 * Checks once per session for a newer release in two stages that meet only through the latest
 * field. checkAsync reads the text on a background thread. announceIfNeeded, polled every tick,
 * speaks once that text exists and a player is present. isNewer decides whether the fetched text
 * outranks Beacon.VERSION.
 */
package net.melvilia.update;

import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;

import net.melvilia.Beacon;
import net.melvilia.config.BeaconConfig;
import net.melvilia.platform.MinecraftCompat;
import net.melvilia.utils.BeaconText;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * Reads the newest version, as plain text, from the URL in the system property
 * "beacon.updateUrl" and tells the player once when it is newer than the running one.
 */
public final class UpdateChecker {
    /**
     * Written by the fetch thread and read each tick, hence volatile. It stays null when the fetch
     * fails, so nothing is announced.
     */
    private static volatile String latest;
    /**
     * Read and written only in announceIfNeeded. It is set before the comparison, so an equal or
     * older version also ends the polling for good.
     */
    private static boolean announced;

    private UpdateChecker() {}

    /** Does nothing while checkForUpdates is off or no URL is set. */
    public static void checkAsync() {
        String url = System.getProperty("beacon.updateUrl", "");
        if (!BeaconConfig.checkForUpdates || url.isBlank()) return;
        CompletableFuture.runAsync(() -> {
            try (InputStream in = URI.create(url).toURL().openStream()) {
                latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).strip();
            } catch (Exception e) {
                Beacon.LOGGER.warn("[Beacon] Update check failed: {}", e.toString());
            }
        });
    }

    /** Called every tick; speaks once a newer version is known and a player is there to read it. */
    public static void announceIfNeeded() {
        String version = latest;
        Minecraft mc = Minecraft.getInstance();
        if (announced || version == null || mc == null || mc.player == null) return;
        announced = true;
        if (isNewer(version, Beacon.VERSION)) {
            MinecraftCompat.sendSystemMessage(mc.player, Component.literal(
                    BeaconText.prefixed("Update available: " + version + " §7(you have " + Beacon.VERSION + ")")));
        }
    }

    /**
     * Compares the numbers in each version in turn, so 1.10.0 is newer than 1.9.2. Only the candidate's
     * leading digits and dots count (1.8.16-beta2 is 1.8.16); a text without them, or with a number too
     * long to read, is not newer.
     */
    static boolean isNewer(String candidate, String current) {
        // The candidate is cut at its first character that is neither a digit nor a dot. So
        // "1.8.16-beta2" becomes "1.8.16", and "error 404" becomes "", which reads as 0 and is
        // never newer.
        String[] a = candidate.replaceFirst("(?s)[^0-9.].*", "").split("\\.");
        // The running version instead loses every non-digit, non-dot character, wherever it
        // stands.
        String[] b = current.replaceAll("[^0-9.]", "").split("\\.");
        try {
            for (int i = 0; i < Math.max(a.length, b.length); i++) {
                // Missing or empty parts count as 0, so "2.0" against "1.8.16" compares 2 with 1
                // and stops there. A 20-digit part overflows long and ends in the catch.
                long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
                long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
                if (x != y) return x > y;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
