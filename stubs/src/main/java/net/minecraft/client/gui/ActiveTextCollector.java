// Stand-in for Minecraft's ActiveTextCollector: receives laid-out lines of text with their positions.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix3x2f;

public interface ActiveTextCollector {
    Parameters defaultParameters();

    void defaultParameters(Parameters parameters);

    void accept(TextAlignment alignment, int anchorX, int y, Parameters parameters, FormattedCharSequence text);

    void acceptScrolling(Component message, int centerX, int left, int right, int top, int bottom, Parameters parameters);

    record Parameters(Matrix3x2f pose) {
    }
}
