// Stand-in for Minecraft's ConnectScreen: shown while joining a server; the host completes the join.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

public class ConnectScreen extends Screen {
    private final Screen parent;
    private final ServerAddress address;

    private ConnectScreen(Screen parent, ServerAddress address) {
        super(Component.literal("Connecting to the server..."));
        this.parent = parent;
        this.address = address;
    }

    public static void startConnecting(Screen parent, Minecraft minecraft, ServerAddress address, ServerData server,
                                       boolean quickPlay, TransferState transferState) {
        minecraft.setScreen(new ConnectScreen(parent, address));
        minecraft.setCurrentServer(server);
    }

    public Screen getParent() {
        return parent;
    }

    public ServerAddress getAddress() {
        return address;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(font, title, width / 2 - font.width(title.getString()) / 2, height / 2 - 20, -1);
        graphics.text(font, address.toString(), width / 2 - font.width(address.toString()) / 2, height / 2, 0xFFAAAAAA);
    }
}
