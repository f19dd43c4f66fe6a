// Stand-in for Minecraft's Scoreboard: the teams and objectives, and which objective shows where.
package net.minecraft.world.scores;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new LinkedHashMap<>();
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<DisplaySlot, Objective> displayed = new EnumMap<>(DisplaySlot.class);

    public Map<String, PlayerTeam> getTeams() {
        return teams;
    }

    public PlayerTeam addPlayerTeam(String name) {
        return teams.computeIfAbsent(name, PlayerTeam::new);
    }

    /** Puts the player in the team, out of any other. */
    public void addPlayerToTeam(String player, PlayerTeam team) {
        teams.values().forEach(other -> other.getPlayers().remove(player));
        team.getPlayers().add(player);
    }

    public PlayerTeam getPlayersTeam(String player) {
        return teams.values().stream().filter(team -> team.getPlayers().contains(player)).findFirst().orElse(null);
    }

    public Map<String, Objective> getObjectives() {
        return objectives;
    }

    public Objective getDisplayObjective(DisplaySlot slot) {
        return displayed.get(slot);
    }

    public void setDisplayObjective(DisplaySlot slot, Objective objective) {
        displayed.put(slot, objective);
    }
}
