/*
 * Records each loaded player's scoreboard team prefix by player name every tick, for prefixOf to
 * read. Entries are added or overwritten only for players currently on a team, and onEnable is
 * what empties the map.
 */
package net.melvilia.modules.misc;

import java.util.HashMap;
import java.util.Map;

import net.melvilia.module.Category;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

public class Teams extends net.melvilia.module.Module {
    private final Map<String, String> playerTeams = new HashMap<>();
    public Teams() { super("Teams", "Color-codes players by scoreboard team", Category.MISC); }

    @Override
    protected void onEnable() { playerTeams.clear(); }

    /** The stored team prefix of the player, "" when none; read where names show (TeamsMixin). */
    public String prefixOf(String player) { return playerTeams.getOrDefault(player, ""); }

    @Override
    public void onTick() {
        if (mc.level == null) return;
        Scoreboard scoreboard = mc.level.getScoreboard();
        mc.level.players().forEach(p -> {
            PlayerTeam team = scoreboard.getPlayersTeam(p.getName().getString());
            // Players without a team are skipped, which leaves any earlier entry for them in
            // place.
            if (team != null) playerTeams.put(p.getName().getString(), team.getPlayerPrefix().getString());
        });
    }
}
