/*
 * Holds chat settings and text operations that other code calls. Outgoing text can be rewritten to
 * alternating case and small caps, and outgoing coordinates can be detected so a send can be
 * blocked. Incoming text can have blank-line spam collapsed and a rank prefix removed, and repeats
 * can be counted. Most queries answer false or the plain value while the module is disabled. Two
 * lists are shared state: chatHistory, capped at getMaxLines, and recentMessages, which holds spam
 * keys with " (n)" counts and is capped at the anti-spam depth.
 */
package net.melvilia.modules.utility;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.melvilia.CommandDispatcher;
import net.melvilia.module.Category;
import net.melvilia.module.setting.BooleanSetting;
import net.melvilia.module.setting.IntSetting;

public final class BetterChat extends net.melvilia.module.Module {
    /**
     * Matches two numbers of at least three digits, separated by whitespace or a comma, with an
     * optional middle number of one to three digits. The lookarounds stop a match from starting or
     * ending inside a longer run of digits. Example: "100 64 -200" and "1500, 3000" match, while
     * "12 34" does not.
     */
    private static final Pattern COORDINATES = Pattern.compile(
            "(?<!\\d)-?\\d{3,}(?:\\.\\d+)?(?:\\s+|,\\s*)(?:-?\\d{1,3}(?:\\.\\d+)?(?:\\s+|,\\s*))?-?\\d{3,}(?:\\.\\d+)?(?!\\d)"
    );
    /**
     * A newline, at least two more newlines or spaces, then a newline. Example: four newlines in a
     * row are replaced by two.
     */
    private static final Pattern CLEAR_SPAM = Pattern.compile("\\n(?:\\n|\\s){2,}\\n");
    /**
     * Indexed by the lowercase letter minus 'a', so its order must follow the alphabet.
     */
    private static final char[] SMALL_CAPS =
            "\u1d00\u0299\u1d04\u1d05\u1d07\ua730\u0262\u029c\u026a\u1d0a\u1d0b\u029f\u1d0d\u0274\u1d0f\u1d18q\u0280\ua731\u1d1b\u1d1c\u1d20\u1d21xy\u1d22".toCharArray();

    private final BooleanSetting annoy = bool("Annoy", "Alternate upper and lower case in outgoing messages", false);
    private final BooleanSetting fancy = bool("Fancy Chat", "Convert outgoing lowercase letters to small caps", false);

    private final BooleanSetting timestamps = bool("Timestamps", "Add client-side times to incoming messages", false);
    private final BooleanSetting showSeconds = bool("Show Seconds", "Include seconds in timestamps", false);

    private final BooleanSetting coordinatesProtection = bool("Coordinates Protection", "Block messages that appear to contain coordinates", true);
    private final BooleanSetting keepHistory = bool("Keep History", "Keep Beacon's searchable local chat history", true);

    private final BooleanSetting antiSpam = bool("Anti Spam", "Collapse duplicate messages", true);
    private final IntSetting antiSpamDepth = integer("Anti Spam Depth", "Recent messages considered for duplicate detection", 20, 1, 100);
    private final BooleanSetting antiClear = bool("Anti Clear", "Collapse excessive blank lines sent to clear chat", true);
    private final BooleanSetting infiniteChatBox = bool("Infinite Chat Box", "Remove the normal chat input length limit", true);
    private final BooleanSetting longerHistory = bool("Longer Chat History", "Increase Minecraft's stored chat line limit", true);
    private final IntSetting extraLines = integer("Extra Chat Lines", "Additional stored chat lines", 1000, 0, 5000);

    private final BooleanSetting stripRankPrefix = bool("Strip Rank Prefix", "Remove a leading bracketed rank from displayed messages", false);

    private final List<String> chatHistory = new ArrayList<>();
    private final List<String> recentMessages = new ArrayList<>();

    public BetterChat() {
        super("BetterChat", "Improves outgoing safety, timestamps, spam handling and history", Category.UTILITY);
    }

    public boolean hasTimestamps() {
        return isEnabled() && timestamps.get();
    }

    public String getTimestamp() {
        String format = showSeconds.get() ? "HH:mm:ss" : "HH:mm";
        // spamKey strips this leading stamp, so stamped copies of one message still compare equal.
        return "§8<" + LocalTime.now().format(DateTimeFormatter.ofPattern(format)) + "> §r";
    }

    public boolean hasStripRankPrefix() {
        return isEnabled() && stripRankPrefix.get();
    }

    public boolean isAntiSpam() {
        return isEnabled() && antiSpam.get();
    }

    public int antiSpamDepth() {
        return antiSpamDepth.get();
    }

    public boolean isInfiniteHistory() {
        return isEnabled() && longerHistory.get();
    }

    public boolean isInfiniteChatBox() {
        return isEnabled() && infiniteChatBox.get();
    }

    public boolean keepHistory() {
        return isEnabled() && keepHistory.get();
    }

    public int getMaxLines() {
        // Example: with 1000 extra lines the cap is 1100, and with the module or Longer Chat
        // History off it stays 100.
        return isInfiniteHistory() ? 100 + extraLines.get() : 100;
    }

    public int getExtraChatLines() {
        return isInfiniteHistory() ? extraLines.get() : 0;
    }

    public String transformOutgoing(String message) {
        // Client commands pass through unchanged.
        if (!isEnabled() || message == null || CommandDispatcher.isClientCommand(message)) return message;

        String transformed = message;
        if (annoy.get()) {
            StringBuilder result = new StringBuilder(transformed.length());
            boolean upper = true;
            // Case alternates per code point, not per letter, so spaces also take a turn: "hi
            // there" becomes "Hi tHeRe".
            for (int codePoint : transformed.codePoints().toArray()) {
                result.appendCodePoint(upper
                        ? Character.toUpperCase(codePoint)
                        : Character.toLowerCase(codePoint));
                upper = !upper;
            }
            transformed = result.toString();
        }

        if (fancy.get()) {
            StringBuilder result = new StringBuilder(transformed.length());
            // Runs after the alternating-case step and lowercases first, so that step's case
            // changes are lost for the letters a to z. Any other character is kept as is.
            for (char value : transformed.toCharArray()) {
                char lower = Character.toLowerCase(value);
                if (lower >= 'a' && lower <= 'z') result.append(SMALL_CAPS[lower - 'a']);
                else result.append(value);
            }
            transformed = result.toString();
        }
        return transformed;
    }

    public boolean containsCoordinates(String message) {
        // False whenever the module or the protection is off, or the text is a client command.
        return isEnabled()
                && coordinatesProtection.get()
                && message != null
                && !CommandDispatcher.isClientCommand(message)
                && COORDINATES.matcher(message).find();
    }

    public String sanitizeIncoming(String message) {
        if (!isEnabled() || message == null) return message;

        String value = antiClear.get() ? CLEAR_SPAM.matcher(message).replaceAll("\n\n") : message;
        if (hasStripRankPrefix()) {
            // Removes the first leading bracketed group and its surrounding spaces, so "[Admin]
            // Steve: hi" becomes "Steve: hi". The original is kept if nothing but blanks would
            // remain.
            String stripped = value.replaceFirst("^\\s*\\[[^]]+]\\s*", "");
            if (!stripped.isBlank()) value = stripped;
        }
        return value;
    }

    /**
     * Returns how many times this message has now been seen within the window, so 1 means it is
     * new. The message goes into the history before any counting.
     */
    public int recordIncoming(String message) {
        addToHistory(message);
        if (!isAntiSpam()) return 1;

        String key = spamKey(message);
        int count = 1;
        // Capped at the list size so the scan never goes below index 0.
        int depth = Math.min(antiSpamDepth(), recentMessages.size());
        for (int i = recentMessages.size() - 1; i >= recentMessages.size() - depth; i--) {
            String previous = recentMessages.get(i);
            // Stored entries carry a " (n)" count, which is removed before comparing with the key.
            String base = previous.replaceFirst(" \\((\\d{1,9})\\)$", "");
            if (!base.equals(key)) continue;

            Matcher matcher = Pattern.compile(" \\((\\d{1,9})\\)$").matcher(previous);
            // Example: a stored "hello (3)" gives 4, and a stored "hello" gives 2. Removing the
            // old entry and adding the new one moves the message to the newest position.
            count = matcher.find() ? Integer.parseInt(matcher.group(1)) + 1 : 2;
            recentMessages.remove(i);
            break;
        }

        // The size is trimmed after the add, keeping only the newest antiSpamDepth entries.
        recentMessages.add(key + (count > 1 ? " (" + count + ")" : ""));
        while (recentMessages.size() > antiSpamDepth()) recentMessages.removeFirst();
        return count;
    }

    public String spamKey(String message) {
        if (message == null) return "";
        return message
                .replaceFirst("^(?:§8)?[<\\[]\\d{1,2}:\\d{2}(?::\\d{2})?[>\\]]\\s*(?:§r)?\\s*", "")
                .replaceFirst(" \\((\\d{1,9})\\)$", "");
    }

    public void addToHistory(String message) {
        // With the module or Keep History off, nothing is stored; otherwise the oldest lines are
        // dropped past getMaxLines.
        if (!keepHistory() || message == null) return;
        chatHistory.add(message);
        while (chatHistory.size() > getMaxLines()) chatHistory.removeFirst();
    }

    public List<String> searchHistory(String query) {
        // Matching ignores case. A null query becomes an empty needle, which matches every line.
        String needle = query == null ? "" : query.toLowerCase(Locale.ROOT);
        return chatHistory.stream()
                .filter(line -> line.toLowerCase(Locale.ROOT).contains(needle))
                .toList();
    }

    public boolean hasUrlHighlight() { return false; }
    public boolean shouldKeepOpen() { return false; }
    public int getOpacity() { return 128; }
    public int getWidthOverride() { return 0; }
    /**
     * Records the message as a side effect, so calling it as well as recordIncoming counts the
     * message twice.
     */
    public boolean checkAntiSpam(String message) { return recordIncoming(message) > 1; }
    public int getRepeatCount() { return 0; }
    /**
     * The copy is unmodifiable and does not change as the history grows.
     */
    public List<String> getHistory() { return List.copyOf(chatHistory); }
}
