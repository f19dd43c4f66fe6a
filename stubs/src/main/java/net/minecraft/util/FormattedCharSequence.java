// Stand-in for Minecraft's FormattedCharSequence: styled text that is walked through a sink.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSequence {
    /** Feeds each character to the sink; false when the sink stopped early. */
    boolean accept(FormattedCharSink sink);
}
