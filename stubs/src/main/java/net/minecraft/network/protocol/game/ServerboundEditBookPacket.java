// Stand-in for Minecraft's ServerboundEditBookPacket: the pages (and title, when signing) of the book in a slot.
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.Optional;
import net.minecraft.network.protocol.Packet;

/**
 * Handling throws here, while the game's packet calls handleEditBook on the server listener.
 */
public record ServerboundEditBookPacket(int slot, List<String> pages, Optional<String> title) implements Packet<Object> {
}
