/*
 * Records each text line a layout pass hands over, with its baseline y, left x, pixel width and
 * plain characters, so hitText can map a mouse position back to the string drawn there. accept and
 * acceptScrolling append to one list that nothing clears, so lines from earlier passes stay unless
 * a new collector is used.
 */
package net.melvilia.gui.v2;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.TextAlignment;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix3x2f;

/**
 * Collects laid-out text lines together with their baseline y and horizontal extent,
 * so a screen position can be mapped back to the text under the cursor.
 */
public class ChatCopyCollector implements ActiveTextCollector {
    /**
     * Row height above the baseline that the hit box in hitText covers.
     */
    private static final int LINE_HEIGHT = 9;
    private final Font font;
    private final List<Line> lines = new ArrayList<>();
    private ActiveTextCollector.Parameters defaultParameters = new ActiveTextCollector.Parameters(new Matrix3x2f());

    public ChatCopyCollector(Font font) {
        this.font = font;
    }

    @Override
    public ActiveTextCollector.Parameters defaultParameters() {
        return defaultParameters;
    }

    @Override
    public void defaultParameters(ActiveTextCollector.Parameters newParameters) {
        defaultParameters = newParameters;
    }

    @Override
    public void accept(TextAlignment alignment, int anchorX, int y, ActiveTextCollector.Parameters parameters, FormattedCharSequence text) {
        // calculateLeft turns the anchor into the left edge for the given alignment, so centred or
        // right-aligned text is recorded at its true extent.
        int leftX = alignment.calculateLeft(anchorX, font, text);
        lines.add(new Line(y, leftX, font.width(text), plainText(text)));
    }

    @Override
    public void acceptScrolling(Component message, int centerX, int left, int right, int top, int bottom, ActiveTextCollector.Parameters parameters) {
        FormattedCharSequence fcs = message.getVisualOrderText();
        // Scrolling text uses bottom as its baseline, and its width is right minus left, clamped
        // to 0 when right is less than left.
        lines.add(new Line(bottom, left, Math.max(0, right - left), plainText(fcs)));
    }

    private static String plainText(FormattedCharSequence fcs) {
        StringBuilder sb = new StringBuilder();
        // Returning true keeps the walk going. Appending whole code points keeps surrogate pairs
        // intact.
        fcs.accept((index, style, codePoint) -> { sb.appendCodePoint(codePoint); return true; });
        return sb.toString();
    }

    /** The plain text of the laid-out line under (mouseX, mouseY), or null. */
    public String hitText(int mouseX, int mouseY) {
        for (Line line : lines) {
            // Example: a line with baselineY 40, leftX 10 and width 50 is hit for y 31 to 41 and x
            // 10 to 60, bounds included. Empty lines never match.
            if (mouseY >= line.baselineY - LINE_HEIGHT && mouseY <= line.baselineY + 1
                    && mouseX >= line.leftX && mouseX <= line.leftX + line.width
                    && !line.text.isEmpty()) {
                return line.text;
            }
        }
        return null;
    }

    private record Line(int baselineY, int leftX, int width, String text) {}
}
