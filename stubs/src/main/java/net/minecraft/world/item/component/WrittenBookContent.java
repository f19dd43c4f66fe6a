// Stand-in for Minecraft's WrittenBookContent: a signed book's title, author and pages.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

/**
 * Lacks Minecraft's generation and resolved fields.
 */
public record WrittenBookContent(Filterable<String> title, String author, List<Filterable<Component>> pages) {
}
