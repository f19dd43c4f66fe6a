// Stand-in for Minecraft's ConnectScreen: shown while joining a server; every address reaches a stand-in server,
// which lets the player in on the next tick.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class ConnectScreen extends Screen {
    private final ServerAddress address;

    private ConnectScreen(Screen parent, ServerAddress address) {
        super(Component.literal("Connecting to the server..."));
        this.address = address;
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData server,
                                       boolean quickPlay, TransferState transferState) {
        // No address is resolved and no connection is opened here, where Minecraft does both on a
        // separate thread. The parent, quick play flag and transfer state are ignored.
        System.out.println("[connect] " + address);
        minecraft.setScreen(new ConnectScreen(parent, address));
        minecraft.setCurrentServer(server);
    }

    @Override
    public void tick() {
        new ClientPacketListener(minecraft, minecraft.getGameProfile(), minecraft.getCurrentServer(), new IntegratedServer(minecraft))
                .handleLogin(new ClientboundLoginPacket(1, Level.OVERWORLD, GameType.SURVIVAL));
        System.out.println("Joined " + address + " as " + minecraft.player.getName().getString());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, width / 2 - font.width(title.getString()) / 2, height / 2 - 20, -1);
        graphics.text(font, address.toString(), width / 2 - font.width(address.toString()) / 2, height / 2, 0xFFAAAAAA);
    }
}
