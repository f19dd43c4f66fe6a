/*
 * Converts config JSON to and from a one-token share code; encode and decode undo each other. The
 * prefix is checked before any decoding is tried.
 */
package net.melvilia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A config as a chat-safe code: "beacon1:" followed by the deflated UTF-8 JSON in URL-safe
 * Base64 without padding.
 */
public final class ShareCodes {
    private static final String PREFIX = "beacon1:";

    private ShareCodes() {}

    public static String encode(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the deflater stream at the end of the try finishes the compressed data. Taking
        // the bytes before the close would give a truncated stream.
        try (OutputStream out = new DeflaterOutputStream(bytes, new Deflater(Deflater.BEST_COMPRESSION))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // The output uses only letters, digits, '-' and '_'.
        return PREFIX + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes.toByteArray());
    }

    /** A wrong prefix, bad Base64 or a damaged or truncated stream throws. */
    public static String decode(String code) throws IOException {
        if (!code.startsWith(PREFIX)) throw new IOException("Not a Beacon share code");
        // Bad Base64 throws IllegalArgumentException, not IOException, so callers must expect
        // both.
        byte[] data = Base64.getUrlDecoder().decode(code.substring(PREFIX.length()));
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            // Damaged data fails as a ZipException and truncated data as an EOFException, both
            // IOExceptions raised while reading.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
