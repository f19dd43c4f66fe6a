// Stand-in for Minecraft's LocalPlayer: the client's own player, with its connection; messages to it go to the chat.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

public class LocalPlayer extends AbstractClientPlayer {
    public final ClientPacketListener connection;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public boolean isControlledCamera() {
        return minecraft.getCameraEntity() == this;
    }

    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            minecraft.gui.setOverlayMessage(message);
        } else {
            minecraft.gui.getChat().addClientSystemMessage(message);
        }
    }

    public boolean drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) {
            return false;
        }
        System.out.println("[drop] " + stack.getCount() + " " + stack.getHoverName().getString());
        return true;
    }
}
