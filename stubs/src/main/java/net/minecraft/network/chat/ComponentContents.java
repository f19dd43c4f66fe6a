// Stand-in for Minecraft's ComponentContents: what a component holds before its siblings.
package net.minecraft.network.chat;

/**
 * Minecraft's ComponentContents has no text method; the game reads contents by visiting them.
 */
public interface ComponentContents {
    /** The plain text that these contents show. */
    String text();
}
