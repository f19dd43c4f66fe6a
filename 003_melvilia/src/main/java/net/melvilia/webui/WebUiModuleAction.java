/*
 * Validates and normalises a control that a module advertises to the HTML UI. The id must match a
 * lowercase kebab pattern, the label is stripped and must be 1–96 characters, and the description
 * defaults to an empty string, is stripped and must not exceed 280 characters. Invalid values
 * throw at construction, so every instance the bridge sends has passed these checks.
 */
package net.melvilia.webui;

import java.util.Objects;
import java.util.regex.Pattern;

/** A module-declared control that the shared HTML client may request by stable ID. */
public record WebUiModuleAction(String id, String label, String description, boolean destructive) {
    /**
     * The id starts with a letter, followed by up to 63 letters, digits or hyphens, for 1 to 64
     * characters in total; "clear-cache" matches, while "Clear" and "1st" do not.
     */
    private static final Pattern ID = Pattern.compile("[a-z][a-z0-9-]{0,63}");

    public WebUiModuleAction {
        if (!ID.matcher(Objects.requireNonNull(id, "id")).matches()) {
            throw new IllegalArgumentException("HTML UI action ids must be lowercase kebab-case");
        }
        // Length is checked after stripping, so a whitespace-only label is rejected as empty.
        label = Objects.requireNonNull(label, "label").strip();
        if (label.isEmpty() || label.length() > 96) {
            throw new IllegalArgumentException("HTML UI action label must be 1-96 characters");
        }
        description = description == null ? "" : description.strip();
        if (description.length() > 280) {
            throw new IllegalArgumentException("HTML UI action description must be at most 280 characters");
        }
    }
}
