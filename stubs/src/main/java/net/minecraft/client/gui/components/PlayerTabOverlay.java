// Stand-in for Minecraft's PlayerTabOverlay: the player list shown while the player-list key is held, in columns.
package net.minecraft.client.gui.components;

import java.util.Comparator;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Scoreboard;

public class PlayerTabOverlay {
    private final Minecraft minecraft;

    public PlayerTabOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    private List<PlayerInfo> getPlayerInfos() {
        // Players are sorted by name alone, case-sensitively, while Minecraft's tab list puts
        // spectators last, groups by team and compares names ignoring case.
        return minecraft.player.connection.getListedOnlinePlayers().stream()
                .sorted(Comparator.comparing(info -> info.getProfile().name()))
                .limit(80L)
                .toList();
    }

    public Component getNameForDisplay(PlayerInfo info) {
        Component name = info.getTabListDisplayName();
        return name != null ? name : Component.literal(info.getProfile().name());
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int width, Scoreboard scoreboard, Objective objective) {
        List<PlayerInfo> players = getPlayerInfos();
        int nameWidth = 0;
        for (PlayerInfo info : players) {
            nameWidth = Math.max(nameWidth, minecraft.font.width(getNameForDisplay(info).getString()));
        }
        // At most 20 rows to a column; more players spread over columns of equal height, filled top to bottom.
        int rows = players.size();
        int columns = 1;
        while (rows > 20) {
            columns++;
            rows = (players.size() + columns - 1) / columns;
        }
        // A row is a 9 px head, the name and a 13 px ping column; rows are 9 px apart from 11 px down, columns 5 px apart.
        int rowWidth = 9 + nameWidth + 13;
        int left = (width - columns * (rowWidth + 5) + 5) / 2;
        for (int i = 0; i < players.size(); i++) {
            int x = left + i / rows * (rowWidth + 5);
            int y = 11 + i % rows * 9;
            graphics.fill(x, y, x + rowWidth, y + 8, 0x20FFFFFF);
            graphics.text(minecraft.font, getNameForDisplay(players.get(i)), x + 9, y, -1);
            extractPingIcon(graphics, 13, x + rowWidth - 13, y, players.get(i));
        }
    }

    protected void extractPingIcon(GuiGraphicsExtractor graphics, int width, int x, int y, PlayerInfo info) {
        int latency = info.getLatency();
        int bars = latency < 0 ? 0 : latency < 150 ? 5 : latency < 300 ? 4 : latency < 600 ? 3 : latency < 1000 ? 2 : 1;
        graphics.fill(x + width - 11, y, x + width - 11 + bars * 2, y + 8, 0xFF55FF55);
    }
}
