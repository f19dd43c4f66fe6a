// Stand-in for Minecraft's ClickEvent: what a chat text does when clicked.
package net.minecraft.network.chat;

import java.net.URI;

public interface ClickEvent {
    record OpenUrl(URI uri) implements ClickEvent {
    }
}
