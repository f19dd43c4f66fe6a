// Stand-in for Minecraft's PlayerInfo: a player-list entry: profile, latency, game mode, display name and skin.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

public class PlayerInfo {
    private final GameProfile profile;
    private int latency;
    private GameType gameMode = GameType.SURVIVAL;
    private Component tabListDisplayName;
    private PlayerSkin skin;

    public PlayerInfo(GameProfile profile, PlayerSkin skin) {
        this.profile = profile;
        this.skin = skin;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public GameType getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * This is always null in this stub, which has no way to set it. Minecraft's PlayerInfo takes
     * it from the server's player-list updates.
     */
    public Component getTabListDisplayName() {
        return tabListDisplayName;
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
