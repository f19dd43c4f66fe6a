// Stand-in for Minecraft's ServerPlayer: a connected player; what it receives is printed on the console.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.network.chat.Component;

public class ServerPlayer {
    private final GameProfile gameProfile;

    public ServerPlayer(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public UUID getUUID() {
        return gameProfile.id();
    }

    public Component getDisplayName() {
        return Component.literal(gameProfile.name());
    }

    public void sendSystemMessage(Component message) {
        // This prints to the console instead of sending the client a system chat packet, as the
        // game does.
        System.out.println("[to " + gameProfile.name() + "] " + message.getString());
    }
}
