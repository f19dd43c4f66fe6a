package io.github.lansanex.bridge.discord;

import java.net.URI;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.dv8tion.jda.api.entities.Message;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * Turns a Discord message's markdown into Minecraft styles: **bold**, *italic* and _italic_, __underline__,
 * ~~strikethrough~~, `code` (gray, not parsed further), ||spoiler|| (obfuscated), and links as clickable text.
 */
public class DiscordFormattingConverter {

    private static final Pattern URL = Pattern.compile("https?://\\S+");
    /** Longer markers first, so that ** is not read as two *. */
    private static final String[] MARKERS = {"**", "__", "~~", "||", "*", "_", "`"};

    /**
     * Uses the displayed content, where mentions already read as names. Never throws: on any failure the
     * plain text is kept.
     */
    public static Component discordMessageToMinecraft(Message message) {
        String text = message.getContentDisplay();
        try {
            MutableComponent result = Component.empty();
            append(result, text, Style.EMPTY);
            return result;
        } catch (RuntimeException e) {
            return Component.literal(text);
        }
    }

    private static void append(MutableComponent out, String text, Style style) {
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length() && !Character.isLetterOrDigit(text.charAt(i + 1))) {
                plain.append(text.charAt(i + 1));
                i += 2;
                continue;
            }
            Matcher url = URL.matcher(text).region(i, text.length());
            if (url.lookingAt()) {
                flush(out, plain, style);
                String link = url.group();
                out.append(Component.literal(link).setStyle(style.withUnderlined(true)
                        .withClickEvent(new ClickEvent.OpenUrl(URI.create(link)))));
                i = url.end();
                continue;
            }
            int next = markup(out, plain, text, i, style);
            if (next > i) {
                i = next;
            } else {
                plain.append(c);
                i++;
            }
        }
        flush(out, plain, style);
    }

    /** Appends a marked span starting at {@code i}; returns the index after it, or {@code i} if there is none. */
    private static int markup(MutableComponent out, StringBuilder plain, String text, int i, Style style) {
        for (String marker : MARKERS) {
            if (!text.startsWith(marker, i)) {
                continue;
            }
            int start = i + marker.length();
            int end = text.indexOf(marker, start);
            // A lone _ marks italics only at word edges, so snake_case stays as it is.
            if (marker.equals("_") && (isWordChar(text, i - 1) || isWordChar(text, end + 1))) {
                return i;
            }
            if (end <= start) {
                continue;
            }
            flush(out, plain, style);
            String inner = text.substring(start, end);
            if (marker.equals("`")) {
                out.append(Component.literal(inner).setStyle(style.withColor(ChatFormatting.GRAY)));
            } else {
                append(out, inner, styleOf(marker).apply(style));
            }
            return end + marker.length();
        }
        return i;
    }

    private static UnaryOperator<Style> styleOf(String marker) {
        return switch (marker) {
            case "**" -> s -> s.withBold(true);
            case "__" -> s -> s.withUnderlined(true);
            case "~~" -> s -> s.withStrikethrough(true);
            case "||" -> s -> s.withObfuscated(true);
            default -> s -> s.withItalic(true);
        };
    }

    private static boolean isWordChar(String text, int index) {
        return index >= 0 && index < text.length() && Character.isLetterOrDigit(text.charAt(index));
    }

    private static void flush(MutableComponent out, StringBuilder plain, Style style) {
        if (!plain.isEmpty()) {
            out.append(Component.literal(plain.toString()).setStyle(style));
            plain.setLength(0);
        }
    }
}
