/*
 * Locates the packaged HTML UI on the classpath through this class's own class loader. It returns
 * the index as a URL or as UTF-8 text, and opens other assets as streams under one root. A missing
 * index raises IllegalStateException, and a bad or missing asset raises IllegalArgumentException.
 */
package net.melvilia.webui;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/** Reads the HTML bundle packaged in the Beacon jar. */
public final class WebUiResources {
    public static final String INDEX_PATH = "assets/beacon/webui/index.html";
    /**
     * The trailing slash lets a relative asset path be appended directly.
     */
    public static final String ASSET_ROOT = "assets/beacon/webui/";

    /** URL of the bundled index.html. */
    public URL indexUrl() {
        URL url = WebUiResources.class.getClassLoader().getResource(INDEX_PATH);
        if (url == null) throw new IllegalStateException("Beacon HTML UI was not packaged: " + INDEX_PATH);
        return url;
    }

    /** Contents of the bundled index.html as UTF-8 text. */
    public String readIndex() {
        // Try-with-resources closes the stream once all bytes are read.
        try (InputStream input = WebUiResources.class.getClassLoader().getResourceAsStream(INDEX_PATH)) {
            if (input == null) throw new IllegalStateException("Beacon HTML UI was not packaged: " + INDEX_PATH);
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new IllegalStateException("Could not read bundled Beacon HTML UI", failure);
        }
    }

    /**
     * The caller owns the returned stream and must close it.
     */
    public InputStream openAsset(String relativePath) {
        // Backslashes become slashes first, so "img\a.png" is checked and resolved as "img/a.png".
        String normalized = Objects.requireNonNull(relativePath, "relativePath").replace('\\', '/');
        // Any ".." substring is rejected, including names like "a..b.css", not only parent
        // segments.
        if (normalized.isBlank() || normalized.startsWith("/") || normalized.contains("..")) {
            throw new IllegalArgumentException("Invalid Beacon HTML UI asset path");
        }
        InputStream input = WebUiResources.class.getClassLoader().getResourceAsStream(ASSET_ROOT + normalized);
        if (input == null) throw new IllegalArgumentException("Unknown Beacon HTML UI asset: " + normalized);
        return input;
    }
}
