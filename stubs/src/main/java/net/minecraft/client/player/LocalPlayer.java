// Stand-in for Minecraft's LocalPlayer: the client's own player, with its connection and input; messages to it go to
// the chat.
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
    public final KeyboardInput input;
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
        this.connection = connection;
        this.input = new KeyboardInput(minecraft.options);
    }

    /** Reads the input; the sneak state is printed when it changes. */
    @Override
    public void tick() {
        super.tick();
        boolean wasSneaking = input.shiftKeyDown;
        input.tick();
        if (input.shiftKeyDown != wasSneaking) {
            System.out.println("[sneak] " + (input.shiftKeyDown ? "on" : "off"));
        }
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
