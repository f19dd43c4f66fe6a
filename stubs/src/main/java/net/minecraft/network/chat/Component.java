// Stand-in for Minecraft's Component: a chat text with its contents, style and appended siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.FormattedCharSink;

public interface Component {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component and its siblings, without styles. */
    default String getString() {
        StringBuilder text = new StringBuilder(getContents().text());
        for (Component sibling : getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }

    /** A new component with these contents and style and copies of the siblings. */
    default MutableComponent copy() {
        MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
        // Siblings are deep-copied one by one here, while the game's copy shares the sibling
        // components and copies only the list.
        getSiblings().forEach(sibling -> copy.append(sibling.copy()));
        return copy;
    }

    /** The characters in order, each with its style laid over its parents' styles. */
    default FormattedCharSequence getVisualOrderText() {
        // Characters come in logical order here, while the game passes the text through the
        // language's bidirectional reordering.
        return sink -> visit(sink, Style.EMPTY);
    }

    private boolean visit(FormattedCharSink sink, Style parent) {
        Style style = getStyle().applyTo(parent);
        String text = getContents().text();
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (!sink.accept(i, style, text.codePointAt(i))) {
                return false;
            }
        }
        for (Component sibling : getSiblings()) {
            if (!sibling.visit(sink, style)) {
                return false;
            }
        }
        return true;
    }

    static Component nullToEmpty(String text) {
        return text == null ? empty() : literal(text);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new PlainTextContents(text));
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }
}
