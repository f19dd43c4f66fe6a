// Stand-in for Minecraft's Objective: a named score list, each player's score by name.
package net.minecraft.world.scores;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;

public class Objective {
    private Component displayName;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    /**
     * The name is ignored here, while Minecraft's Objective keeps it.
     */
    public Objective(String name, Component displayName) {
        this.displayName = displayName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public Map<String, Integer> getScores() {
        return scores;
    }
}
