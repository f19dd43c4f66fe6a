// Stand-in for Minecraft's PlayerTeam: a team's name, member names and name prefix.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component playerPrefix = Component.empty();

    public PlayerTeam(String name) {
        this.name = name;
    }

    public Set<String> getPlayers() {
        return players;
    }

    public Component getPlayerPrefix() {
        return playerPrefix;
    }

    public void setPlayerPrefix(Component playerPrefix) {
        // Null is stored as given, while Minecraft swaps it for an empty component.
        this.playerPrefix = playerPrefix;
    }
}
