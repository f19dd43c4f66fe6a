// Stand-in for Minecraft's TranslatableContents: a translation key and its arguments, shown through
// the few English patterns that the stand-in game uses.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    /**
     * Only these four keys have patterns here, while the game reads every key from its language
     * files.
     */
    private static final Map<String, String> EN_US = Map.of(
            "multiplayer.player.joined", "%s joined the game",
            "multiplayer.player.left", "%s left the game",
            "death.attack.generic", "%s died",
            "chat.type.advancement.task", "%s has made the advancement %s");

    private static final Set<String> NAMED = Set.of("item", "block", "entity", "effect", "enchantment");

    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String text() {
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        // Arguments are flattened to plain strings here, so their styles are lost, while the game
        // keeps argument components as styled parts.
        return String.format(EN_US.getOrDefault(key, nameOf(key)), shown);
    }

    /** A registry name key such as item.minecraft.diamond_pickaxe reads "Diamond Pickaxe"; others read as the key. */
    private static String nameOf(String key) {
        String[] parts = key.split("\\.");
        if (parts.length != 3 || !NAMED.contains(parts[0])) {
            return key;
        }
        StringBuilder name = new StringBuilder();
        for (String word : parts[2].split("[_/]")) {
            name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
